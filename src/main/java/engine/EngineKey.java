/*
 * Identifies one loaded resource by its source id, signature, target size and the processing
 * components applied to it. equals and hashCode compare the optional components by their getId
 * values rather than by instance, and a null component never matches a present one.
 * updateDiskCacheKey feeds a message digest with most of the same data in a fixed order.
 * getOriginalKey derives a narrower key from only the id and signature.
 */
package engine;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import j1.Key;
import j1.Options;
import j1.ResourceDecoder;
import j1.ResourceEncoder;
import j1.Transformation;
import x1.ResourceClass;

class EngineKey implements Key {
  private final String id;
  private final Key signature;
  private final int width;
  private final int height;

  private final Transformation<?> transformation;
  private final Options options;
  private final ResourceDecoder decoder;
  private final ResourceClass resourceClass;
  private final ResourceEncoder encoder;
  private final Transformation<?> secondTransformation;

  private Key originalKey;
  /**
   * Zero means not yet computed, so a key whose hash really is zero recomputes it on every call
   * and gets the same value each time.
   */
  private int cachedHashCode;
  private String cachedToString;

  public EngineKey(String id, Key signature, int width, int height,
                   Transformation<?> transformation, Transformation<?> secondTransformation,
                   Options options, ResourceDecoder<?, ?> decoder, ResourceClass resourceClass,
                   ResourceEncoder encoder) {
    this.id = id;
    this.signature = signature;
    this.width = width;
    this.height = height;
    this.transformation = transformation;
    this.secondTransformation = secondTransformation;
    this.options = options;
    this.decoder = decoder;
    this.resourceClass = resourceClass;
    this.encoder = encoder;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    try {
      // Packs width and then height as two big-endian ints, so 100 by 200 becomes the eight bytes
      // 00 00 00 64 00 00 00 C8.
      byte[] dimensions = ByteBuffer.allocate(8).putInt(width).putInt(height).array();
      // The order of these updates fixes the digest, so reordering them changes every key produced
      // and entries stored under the old order are no longer found; resourceClass is not fed in
      // here, although equals and hashCode use it.
      signature.updateDiskCacheKey(messageDigest);
      messageDigest.update(id.getBytes("UTF-8"));
      messageDigest.update(dimensions);
      messageDigest.update((transformation != null ? transformation.getId() : "").getBytes("UTF-8"));
      messageDigest.update((secondTransformation != null ? secondTransformation.getId() : "").getBytes("UTF-8"));
      messageDigest.update((options != null ? options.getId() : "").getBytes("UTF-8"));
      messageDigest.update((decoder != null ? decoder.getId() : "").getBytes("UTF-8"));
      messageDigest.update((encoder != null ? encoder.getId() : "").getBytes("UTF-8"));
    } catch (Throwable thrown) {
      // getBytes can throw the checked UnsupportedEncodingException; rethrow passes it on
      // unchanged, and writing throw here tells the compiler that this path ends.
      throw rethrow(thrown);
    }
  }

  public Key getOriginalKey() {
    if (originalKey == null) {
      // Built once and then reused; keys that differ only in size or components give equal
      // original keys, because SourceSignatureKey compares only the id and signature.
      originalKey = new SourceSignatureKey(id, signature);
    }
    return originalKey;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    EngineKey other = (EngineKey) o;

    if (!id.equals(other.id)) {
      return false;
    }
    if (!signature.equals(other.signature)) {
      return false;
    }
    if (height != other.height) {
      return false;
    }
    if (width != other.width) {
      return false;
    }
    // The exclusive-or is true when exactly one side is null, so a present component never matches
    // an absent one; when both are null, the id comparison below is skipped.
    if (options == null ^ other.options == null) {
      return false;
    }
    // Compares by id, so two distinct option instances with the same id make the keys equal.
    if (options != null && !options.getId().equals(other.options.getId())) {
      return false;
    }

    if (secondTransformation == null ^ other.secondTransformation == null) {
      return false;
    }
    if (secondTransformation != null
        && !secondTransformation.getId().equals(other.secondTransformation.getId())) {
      return false;
    }

    if (transformation == null ^ other.transformation == null) {
      return false;
    }
    if (transformation != null && !transformation.getId().equals(other.transformation.getId())) {
      return false;
    }

    if (decoder == null ^ other.decoder == null) {
      return false;
    }
    if (decoder != null && !decoder.getId().equals(other.decoder.getId())) {
      return false;
    }

    if (resourceClass == null ^ other.resourceClass == null) {
      return false;
    }
    if (resourceClass != null && !resourceClass.getId().equals(other.resourceClass.getId())) {
      return false;
    }

    if (encoder == null ^ other.encoder == null) {
      return false;
    }
    if (encoder != null && !encoder.getId().equals(other.encoder.getId())) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    if (cachedHashCode == 0) {
      // Mixes the same fields that equals compares, each folded in as 31 times the running value
      // plus the next part, with 0 for an absent component, which keeps the hash consistent with
      // equals.
      cachedHashCode = id.hashCode();
      cachedHashCode = 31 * cachedHashCode + signature.hashCode();
      cachedHashCode = 31 * cachedHashCode + width;
      cachedHashCode = 31 * cachedHashCode + height;
      cachedHashCode = 31 * cachedHashCode + (transformation != null ? transformation.getId().hashCode() : 0);
      cachedHashCode = 31 * cachedHashCode + (secondTransformation != null ? secondTransformation.getId().hashCode() : 0);
      cachedHashCode = 31 * cachedHashCode + (options != null ? options.getId().hashCode() : 0);
      cachedHashCode = 31 * cachedHashCode + (decoder != null ? decoder.getId().hashCode() : 0);
      cachedHashCode = 31 * cachedHashCode + (resourceClass != null ? resourceClass.getId().hashCode() : 0);
      cachedHashCode = 31 * cachedHashCode + (encoder != null ? encoder.getId().hashCode() : 0);
    }
    return cachedHashCode;
  }

  @Override
  public String toString() {
    if (cachedToString == null) {
      // Cached on first use; each optional part shows its id between quotes, or empty quotes when
      // it is absent.
      cachedToString = "EngineKey{" +
          id +
          '+' +
          signature +
          "+[" +
          width +
          'x' +
          height +
          "]+" +
          '\'' +
          (transformation != null ? transformation.getId() : "") +
          '\'' +
          '+' +
          '\'' +
          (secondTransformation != null ? secondTransformation.getId() : "") +
          '\'' +
          '+' +
          '\'' +
          (options != null ? options.getId() : "") +
          '\'' +
          '+' +
          '\'' +
          (decoder != null ? decoder.getId() : "") +
          '\'' +
          '+' +
          '\'' +
          (resourceClass != null ? resourceClass.getId() : "") +
          '\'' +
          '+' +
          '\'' +
          (encoder != null ? encoder.getId() : "") +
          '\'' +
          '}';
    }
    return cachedToString;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so no cast happens at run time, and the original
    // throwable, checked or not, is thrown as it is.
    throw (T) thrown;
  }
}
