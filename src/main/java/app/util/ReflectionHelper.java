/*
 * Reads a possibly private field declared directly on object_class by reflection; any failure,
 * including an inherited field name, yields null, the same result as a field whose value is null.
 */
package app.util;

import java.lang.reflect.Field;

public class ReflectionHelper
{
    //
    // retrieves the value from a field using reflection
    //
    public static Object getFieldValue(Object object, Class object_class, String fieldName)
    {
        Object value = null;
        
        try
        {
            Field field = object_class.getDeclaredField(fieldName);
            
            field.setAccessible(true);
            value = field.get(object);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return value;
    }
}
