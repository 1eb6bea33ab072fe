// Stand-in for the minified j1.ResourceDecoder (part of an image-loading library, not served under this name):
// only the id that engine.EngineKey compares, hashes and digests.
package j1;

public interface ResourceDecoder<T, Z> {
    String getId();
}
