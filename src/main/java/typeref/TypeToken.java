package typeref;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.$Gson$Preconditions;

/**
 * Represents a generic type {@code T}. Java doesn't yet provide a way to
 * represent generic types, so this class does. Forces clients to create a
 * subclass of this class which enables retrieval the type information even at
 * runtime.
 *
 * <p>For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class:
 *
 * <p> {@code TypeToken<List<String>> list = new TypeToken<List<String>>() {};}
 *
 * <p>Assumes {@code TypeToken} is parameterized. Maintains a cached hash code
 * for the represented type.
 *
 * @param <T> the type to represent
 */
public class TypeToken<T> {
    //region VARIABLES
    final Type type;
    final Class<? super T> rawType;
    final int cachedHash;
    //endregion

    //region CONSTRUCTOR
    /**
     * Constructs a type token for {@code T}. Derives represented class
     * from type parameter.
     *
     * <p>Clients create an empty anonymous subclass. Doing so embeds the type
     * parameter in the anonymous class's type hierarchy so we can reconstitute it
     * at runtime despite erasure.
     * */
    @SuppressWarnings("unchecked")
    protected TypeToken() {
        // getClass() is the client's anonymous subclass, whose generic superclass carries T.
        this.type = extractTypeArgument(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        // The type field never changes, so its hash is computed once here.
        this.cachedHash = this.type.hashCode();
    }

    static Type extractTypeArgument(Class<?> clazz) {
        Type superClass = clazz.getGenericSuperclass();
        // A raw subclass, or a subclass of a subclass, reports a plain Class here, so construction
        // fails.
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        // Only the first type argument of the direct superclass is used.
        final Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        return $Gson$Types.canonicalize(type);
    }

    /**
     * Unsafe. Constructs a type token manually.
     */
    TypeToken(Type type) {
        // Rejects null before canonicalizing, so both constructors store the canonical form.
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.cachedHash = this.type.hashCode();
    }
    //endregion

    //region TYPES
    /** Returns an instance of type token with specified type. */
    public static <T> TypeToken<T> of(Class<T> type) {
        return new TypeToken<T>(type);
    }

    /** Returns an instance of type token with specified type. */
    public static TypeToken<?> fromType(Type type) {
        return new TypeToken<>(type);
    }
    //endregion

    //region GETTERS
    /** Gets raw type. */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /** Gets underlying {@code Type} instance. */
    public final Type getType() {
        return type;
    }
    //endregion

    //region OVERRIDE METHODS
    /**
     * Check for equality of underlying types.
     */
    @Override public final boolean equals(Object o) {
        // Compares only the underlying types; which subclass created the token plays no part.
        return o instanceof TypeToken<?>
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return this.cachedHash;
    }

    @Override public final String toString() {
        return $Gson$Types.typeToString(type);
    }
    //endregion
}
