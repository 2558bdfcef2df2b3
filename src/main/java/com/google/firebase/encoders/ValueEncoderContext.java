package com.google.firebase.encoders;

import java.io.IOException;

/** Encoding context for a value. */
public interface ValueEncoderContext {
  /** Encode the string value */
  ValueEncoderContext add(String value) throws IOException;

  /** Encode the boolean value */
  ValueEncoderContext add(boolean value) throws IOException;
}
