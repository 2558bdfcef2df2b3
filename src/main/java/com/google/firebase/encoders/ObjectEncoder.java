package com.google.firebase.encoders;

import java.io.IOException;

/**
 * Encoding contract for encoding objects into a target representation.
 *
 * @param <T> the type to be encoded.
 */
public interface ObjectEncoder<T> {
  /** Encode the object into the context. */
  void encode(Object toEncode, Object ctx) throws IOException;
}
