/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed getter
 * or putter from the runtime type of the default value or of the value passed in. A shared
 * instance is built on first use from AppContext's context, while the public constructor lets
 * callers bind another Context. Writes go through EditorCompat, which uses apply when the platform
 * has it and commit otherwise.
 */
package com.torrevan.library.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceHelper {

    private Context context;
    /**
     * Every read and write uses this one file name with MODE_PRIVATE.
     */
    private String prefsName = "torrevan_campus_config";

    public PreferenceHelper(Context context) {
        this.context = context;
    }

    private static PreferenceHelper instance;

    /**
     * Created on the first call and reused after that.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(AppContext.getContext());
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        if (defaultValue instanceof String) {
            return (T) prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(prefs.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
        }

        return null;
    }

    /**
     * Types other than String, Integer, Boolean, Float and Long are stored with toString, so
     * reading them back needs a String default.
     */
    public void put(String key, Object object) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        EditorCompat.apply(editor);
    }


    /**
     * apply is looked up by reflection once, when the class loads; if it is missing or its call
     * fails, commit runs instead and writes synchronously.
     */
    public static class EditorCompat {
        private static final Method applyMethod = findApplyMethod();

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                // ignored
            } catch (IllegalAccessException e) {
                // ignored
            } catch (InvocationTargetException e) {
                // ignored
            }
            // fallback
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }
    }

}
