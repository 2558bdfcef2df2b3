package app.components;

/**
 * One declared dependency of a component: a single required instance or a set of instances.
 */
public final class Dependencies {
    /**
     * Kind codes. Only the two factories below call the constructor, so kind is always one of
     * these.
     */
    public static final int REQUIRED = 1;
    public static final int SET = 2;

    private final Class<?> anInterface;
    private final int kind;

    private Dependencies(Class<?> anInterface, int kind) {
        this.anInterface = anInterface;
        this.kind = kind;
    }

    public static Dependencies required(Class<?> anInterface) {
        return new Dependencies(anInterface, REQUIRED);
    }

    public static Dependencies setOf(Class<?> anInterface) {
        return new Dependencies(anInterface, SET);
    }
}
