/*
 * Wraps a public constructor chosen by parameter types so callers can build instances
 * reflectively. A null class yields an empty wrapper whose invoke returns null, and hasConstructor
 * reports that case.
 */
package com.meldelix.sdk.mobileads.reflection;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectionConstructor {
    private static final String LOG_TAG = ReflectionConstructor.class.getSimpleName();
    private final Constructor<?> mConstructor;

    public ReflectionConstructor(Class<?> clazz, Class<?>... parameterTypes) {
        if (clazz == null) {
            mConstructor = null;
            return;
        }

        // getConstructor sees only public constructors, and a missing match is rethrown unchecked
        // as IllegalArgumentException, so a wrong signature fails at construction while a null
        // class does not.
        try {
            mConstructor = clazz.getConstructor(parameterTypes);
        }
        catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Any reflection failure, including an exception thrown inside the target constructor, is
     * logged under the declaring class name and turned into a null result.
     */
    public Object invoke(Object... args) {
        if (mConstructor == null) return null;

        try {
            return mConstructor.newInstance(args);
        } catch (InvocationTargetException e) {
            Log.e(LOG_TAG, "error calling constuctor " + this, e);
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, "error calling constuctor " + this, e);
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "error calling constuctor " + this, e);
        } catch (InstantiationException e) {
            Log.e(LOG_TAG, "error calling constuctor " + this, e);
        }
        return null;
    }

    @Override
    public String toString() {
        if (mConstructor == null) return "<null>";
        return mConstructor.getDeclaringClass().getName();
    }

    public boolean hasConstructor() {
        return mConstructor != null;
    }
}
