package a.e.b.x;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the renamed copy of Gson's TypeToken: an anonymous subclass names a generic type,
 * and e() (getType) returns it as the served Gson reads it.
 */
public abstract class a_2<T> {

    /** getType(). */
    public Type e() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return TypeToken.get(type).getType();
    }
}
