package app.components;

/**
 * Builds a component's instance from the dependencies the container holds.
 */
public interface ComponentFactory {
    /**
     * Returns a plain Object. Nothing here checks that it implements the component's interface.
     */
    Object create(ComponentContainer componentContainer);
}
