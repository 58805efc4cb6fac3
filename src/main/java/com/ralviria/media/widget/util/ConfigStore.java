/*
 * Persists simple settings in one private SharedPreferences file, choosing the typed getter or
 * setter from the runtime class of the value passed in. Every read or write reopens the file by
 * the name in prefName. Writes go through EditorApplier, which uses the editor's apply when the
 * reflective lookup found it and commit otherwise.
 */
package com.ralviria.media.widget.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConfigStore {
    private Context appContext;
    private static ConfigStore instance;
    private String prefName = "torrevan_campus_config";

    public ConfigStore(Context context) {
        appContext = context;
    }

    /**
     * Lazily creates one shared instance from the application context on the first call; later
     * calls ignore their context argument and return that instance.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defVal) {
        SharedPreferences sp = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        if (defVal instanceof String) {
            return (T) sp.getString(key, (String) defVal);
        } else if (defVal instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, ((Integer) defVal).intValue()));
        } else if (defVal instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, ((Boolean) defVal).booleanValue()));
        } else if (defVal instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, ((Float) defVal).floatValue()));
        } else if (defVal instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, ((Long) defVal).longValue()));
        }

        return null;
    }

    public void put(String key, Object value) {
        SharedPreferences sp = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text and can only be read back with a
            // String default.
            editor.putString(key, value.toString());
        }

        EditorApplier.apply(editor);
    }

    public static class EditorApplier {
        /**
         * Resolved once when EditorApplier loads; null if the editor class has no public apply
         * method.
         */
        private static final Method applyMethod = lookupApplyMethod();

        public static void apply(SharedPreferences.Editor editor) {
            // Falls through to commit, a synchronous write, when apply was not found or its
            // reflective call threw.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }

            // fallback
            editor.commit();
        }

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }

            return null;
        }
    }
}
