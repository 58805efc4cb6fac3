package com.torrevan.library.helper;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具
 */
public class CollectionUtils {

    /**
     * @return true for null, and for an empty collection, map or text
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        return false;
    }
}
