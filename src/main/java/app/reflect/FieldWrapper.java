/*
 * Wraps a Field, preparing it via ReflectionUtils on construction.
 */
package app.reflect;

import java.lang.reflect.Field;

import app.reflect.util.ReflectionUtils;

public final class FieldWrapper
{
    public FieldWrapper(Field field)
    {
        ReflectionUtils.prepareField(field);
    }
}
