package app.reflect.util;

import java.lang.reflect.Field;

/**
 * Helpers for reading and writing fields by reflection.
 */
public final class ReflectionUtils
{
    private ReflectionUtils()
    {
    }

    /**
     * Makes the field readable and writable even when it is not public.
     */
    public static void prepareField(Field field)
    {
        field.setAccessible(true);
    }
}
