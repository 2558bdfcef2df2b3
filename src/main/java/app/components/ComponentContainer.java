package app.components;

import java.util.Set;

/**
 * Gives a component factory the dependencies its component declared.
 */
public interface ComponentContainer {
    <T> T get(Class<T> anInterface);

    <T> Set<T> setOf(Class<T> anInterface);
}
