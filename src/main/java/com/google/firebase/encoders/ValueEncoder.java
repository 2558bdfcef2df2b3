package com.google.firebase.encoders;

import java.io.IOException;

/**
 * Encoding contract for encoding values into a target representation.
 *
 * @param <T> the type of the value to be encoded.
 */
public interface ValueEncoder<T> {
  /** Encode the object */
  void encode(Object toEncode, Object ctx) throws IOException;
}
