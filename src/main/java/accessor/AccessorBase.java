package accessor;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class AccessorBase {

    //region VARIABLES
    private static final AccessorBase INSTANCE = JavaVersion.getMajorJavaVersion() >= 9
            ? new ModernAccessor() : new LegacyAccessor();
    //endregion

    //region SINGLETON INSTANCE

    public static AccessorBase getInstance() {
        return INSTANCE;
    }

    /**
     * Make accessible the restricted AccessibleObject
     *
     * @param accessibleObject accessible object to make accessible
     */
    public abstract void makeAccessible(final AccessibleObject accessibleObject);
    //endregion
}
