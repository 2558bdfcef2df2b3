package encoding;

/**
 * Names a field of an encoded object.
 */
public final class FieldKey {
    /**
     * The class has no equals or hashCode, so two keys with the same name are still different
     * keys.
     */
    private final String name;

    public FieldKey(String name) {
        this.name = name;
    }
}
