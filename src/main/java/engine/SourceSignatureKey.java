/*
 * A key built from only a source id and a signature, used by EngineKey.getOriginalKey. Equality
 * and hashing use both fields, and the digest receives the id bytes followed by whatever the
 * signature contributes.
 */
package engine;

import java.security.MessageDigest;
import j1.Key;

class SourceSignatureKey implements Key {
  private final String id;
  private final Key signature;

  public SourceSignatureKey(String id, Key signature) {
    this.id = id;
    this.signature = signature;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    try {
      // Id first and signature second, the opposite order to EngineKey's digest.
      messageDigest.update(id.getBytes("UTF-8"));
      signature.updateDiskCacheKey(messageDigest);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    SourceSignatureKey other = (SourceSignatureKey) o;

    if (!id.equals(other.id)) {
      return false;
    }
    if (!signature.equals(other.signature)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = id.hashCode();
    // For example, an id hash of 1 and a signature hash of 2 give 31 * 1 + 2 = 33.
    result = 31 * result + signature.hashCode();
    return result;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
