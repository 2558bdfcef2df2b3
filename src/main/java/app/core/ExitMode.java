/*
 * Names four exit states as plain enum constants with no fields or behavior.
 */
package app.core;

public enum ExitMode {
    none,
    none_skip,
    preexit,
    exit
}
