package app.lifecycle.bridge;

import androidx.lifecycle.o00O0O_2;

/**
 * Adds nothing to its base class; serves as a named subtype.
 */
public class AppViewModel extends o00O0O_2 {
}
