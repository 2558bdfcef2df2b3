package com.google.firebase.encoders;

import java.io.IOException;
import java.io.Writer;

/**
 * Encoding contract for encoding arbitrary objects.
 */
public interface DataEncoder {
  /** Encode the individual object to a string. */
  String encode(Object toEncode);

  /** Encode the individual object into the given writer. */
  void encodeTo(Object toEncode, Writer writer) throws IOException;
}
