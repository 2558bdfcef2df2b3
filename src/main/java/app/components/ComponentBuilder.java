package app.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a component: the interface it provides, the dependencies it declares and the factory
 * that builds it from them.
 */
public final class ComponentBuilder<T> {
    private final Class<T> anInterface;
    private final List<Dependencies> dependencies = new ArrayList<>();
    private ComponentFactory factory;

    /**
     * Private, so instances come only from builder().
     */
    private ComponentBuilder(Class<T> anInterface) {
        this.anInterface = anInterface;
    }

    public static <T> ComponentBuilder<T> builder(Class<T> anInterface) {
        return new ComponentBuilder<>(anInterface);
    }

    /**
     * Dependencies are kept in call order. Adding the same one twice keeps both.
     */
    public ComponentBuilder<T> add(Dependencies dependency) {
        dependencies.add(dependency);
        return this;
    }

    public ComponentBuilder<T> factory(ComponentFactory factory) {
        this.factory = factory;
        return this;
    }

    /**
     * A component without a factory cannot be built.
     */
    public ComponentBuilder<T> build() {
        // This is the only check: factory(null) is accepted earlier. build() returns this same
        // builder, not a new object.
        if (factory == null) {
            throw new IllegalStateException("Missing component factory.");
        }
        return this;
    }
}
