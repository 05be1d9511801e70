/*
 * Looks up a class by name through the class loader that loaded this helper, logging and returning
 * null instead of throwing when the class is not found.
 */
package com.meldelix.sdk.mobileads.reflection;

import android.util.Log;

public class ReflectionClass {
    private static final String LOG_TAG = ReflectionClass.class.getSimpleName();

    public static Class<?> load(String className) {
        Class<?> clazz = null;
        try {
            clazz = ReflectionClass.class.getClassLoader().loadClass(className);
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, className + " could not be found");
        }
        return clazz;
    }

    private ReflectionClass() {
    }
}
