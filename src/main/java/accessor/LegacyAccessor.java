/*
 * Used below Java 9, it grants access by calling setAccessible(true) directly on the given object.
 */
package accessor;

import java.lang.reflect.AccessibleObject;

final class LegacyAccessor extends AccessorBase {
    @Override
    /**
     * Make accessible the restricted AccessibleObject
     */
    public void makeAccessible(final AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
