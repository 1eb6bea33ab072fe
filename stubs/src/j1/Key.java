// Stand-in for the minified j1.Key (an image-loading library's cache key, not served under this name):
// a key that writes its identity into a disk-cache digest; engine.EngineKey and SourceSignatureKey
// implement it.
package j1;

import java.security.MessageDigest;

public interface Key {
    void updateDiskCacheKey(MessageDigest messageDigest);
}
