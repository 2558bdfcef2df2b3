/*
 * Makes a reflective member accessible. It first calls setAccessible, and if that throws a runtime
 * exception, it writes true into AccessibleObject's override field through sun.misc.Unsafe, which
 * it looks up by reflection. The original exception reaches the caller only when this fallback
 * fails too.
 */
package accessor;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Used when the major version is 9 or later; where setAccessible is refused, sets the object's
 * override flag through sun.misc.Unsafe instead.
 */
final class ModernAccessor extends AccessorBase {
    @Override
    /**
     * Make accessible the restricted AccessibleObject
     */
    public void makeAccessible(final AccessibleObject accessibleObject) {
        try {
            accessibleObject.setAccessible(true);
        } catch (RuntimeException e) {
            if (!makeAccessibleWithUnsafe(accessibleObject)) {
                throw e;
            }
        }
    }

    /**
     * Any exception from the lookups or invocations becomes false, so makeAccessible rethrows its
     * own setAccessible error instead of this one.
     */
    private static boolean makeAccessibleWithUnsafe(AccessibleObject accessibleObject) {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            Field overrideField = AccessibleObject.class.getDeclaredField("override");
            Method objectFieldOffset = unsafeClass.getMethod("objectFieldOffset", Field.class);
            // The offset of override inside an AccessibleObject is read first; putBoolean then
            // writes true at that offset in the given object, setting the override flag directly.
            long overrideOffset = (Long) objectFieldOffset.invoke(unsafe, overrideField);
            Method putBoolean = unsafeClass.getMethod("putBoolean", Object.class, long.class, boolean.class);
            putBoolean.invoke(unsafe, accessibleObject, overrideOffset, true);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
