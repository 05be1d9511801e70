package com.meldelix.sdk.mobileads.reflection;

import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * Used to access value of a private field on a class using reflection.
 *
 * Also includes helper methods for safe access to fields.
 */
public class ReflectionField {
    private static final String LOG_TAG = ReflectionField.class.getSimpleName();
    private final Field mField;

    public ReflectionField(Class<?> clazz, String name)
            throws NoSuchFieldException {
        if (clazz == null) {
            mField = null;
            return;
        }

        // getDeclaredField looks only at fields declared on this exact class, not at inherited
        // ones. setAccessible is what allows private fields to be read.
        mField = clazz.getDeclaredField(name);
        if (mField != null) {
            mField.setAccessible(true);
        }
    }

    /**
     * Returns null when there is no field, even if a fallback is given. The fallback is used only
     * when a non-null value has the wrong type. A null value is returned as null.
     */
    public <Type> Type getObjectOfType(
            Class<Type> expectedType,
            @Nullable Object obj,
            Type fallback) {

        if (mField == null) return null;

        Object value = null;
        try {
            if (obj != null) {
                value = mField.get(obj);
            } else {
                // For a static field the object argument is ignored, so passing expectedType only
                // fills the parameter.
                value = mField.get(expectedType);
            }
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, "error getting field " + this, e);
        }

        if ((value != null) && !expectedType.isInstance(value)) {
            return fallback;
        }

        return expectedType.cast(value);
    }

    public void setObject(Object obj, Object... args) {
        if (mField == null) return;
        try {
            mField.set(obj, args[0]);
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, "error setting field " + this, e);
        }
    }

    public boolean hasField() {
        return mField != null;
    }

    @Override
    public String toString() {
        if (mField == null) return "<null>";
        return mField.getName();
    }

    /**
     * A missing field is logged as a warning and gives null instead of an exception.
     */
    private static <Type> Type safeGetFieldValue(Class<Type> expectedType, Class<?> clazz,
            Object obj, String fieldName) {
        Type value = null;
        try {
            ReflectionField rField = new ReflectionField(clazz, fieldName);
            if (rField.hasField()) {
                value = rField.getObjectOfType(expectedType, obj, null);
            }
        } catch (NoSuchFieldException e) {
            Log.w(LOG_TAG, "safeGetFieldValue failed with message: " + e.toString());
        }
        return value;
    }

    /**
     * Use reflection to get the value of a field.  If not able to access the field for any reason,
     * value will be null.
     */
    public static <Type> Type safeGetFieldValue(Class<Type> expectedType,
            Object obj, String fieldName) {
        // The field is looked up on the runtime class of obj, so it must be declared there and not
        // on a superclass. obj must not be null.
        return safeGetFieldValue(expectedType, obj.getClass(), obj, fieldName);
    }

    /**
     * Use reflection to get the value of a static field.  If not able to access the field for any
     * reason, the value will be null.
     */
    public static <Type> Type safeGetStaticFieldValue(Class<Type> expectedType,
            Class<?> clazz, String fieldName) {
        return safeGetFieldValue(expectedType, clazz, null, fieldName);
    }
}
