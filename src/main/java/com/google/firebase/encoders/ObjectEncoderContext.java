package com.google.firebase.encoders;

import java.io.IOException;

/**
 * Encoding context for an object. Values are added to the object being encoded under their fields.
 */
public interface ObjectEncoderContext {
  /** Add a value with the given field. */
  ObjectEncoderContext add(encoding.FieldKey field, Object object)
      throws IOException;

  /** Add a value with the given field. */
  ObjectEncoderContext add(encoding.FieldKey field, int value) throws IOException;

  /** Add a value with the given field. */
  ObjectEncoderContext add(encoding.FieldKey field, long value) throws IOException;

  /** Add a value with the given field. */
  ObjectEncoderContext add(encoding.FieldKey field, boolean value) throws IOException;
}
