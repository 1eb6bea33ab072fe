// Stand-in for the minified x1.ResourceClass (part of an image-loading library, not served under this
// name): only the id that engine.EngineKey compares, hashes and prints.
package x1;

public interface ResourceClass {
    String getId();
}
