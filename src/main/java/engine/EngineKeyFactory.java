/*
 * Builds EngineKey instances by passing every argument on to the constructor in the same order,
 * creating a new key on each call.
 */
package engine;

import j1.Key;
import j1.Options;
import j1.ResourceDecoder;
import j1.ResourceEncoder;
import j1.Transformation;
import x1.ResourceClass;

class EngineKeyFactory {
  public EngineKey build(String id, Key signature, int width, int height,
      Transformation<?> transformation, Transformation<?> secondTransformation,
      Options options, ResourceDecoder<?, ?> decoder, ResourceClass resourceClass,
      ResourceEncoder encoder) {
    // transformation comes before secondTransformation both here and in the constructor.
    return new EngineKey(id, signature, width, height, transformation, secondTransformation, options,
        decoder, resourceClass, encoder);
  }
}
