package com.meldelix.sdk.mobileads.reflection;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

/**
 * Used to access a method on a class using reflection.
 */
public class ReflectionMethod {
    private static final String LOG_TAG = ReflectionMethod.class.getSimpleName();
    private final Method mMethod;
    
    public static final String Instantiate = "instantiate";

    public ReflectionMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
        throws NoSuchMethodException {
        if (clazz == null) {
            mMethod = null;
            return;
        }
        
        // getDeclaredMethod finds only methods declared on this class, not inherited ones. The
        // parameter types must match exactly, so primitive and boxed types are not
        // interchangeable.
        mMethod = clazz.getDeclaredMethod(name, parameterTypes);
        if (mMethod != null) {
            mMethod.setAccessible(true);
        }
    }

    /**
     * Returns null, not the fallback, when there is no method. The fallback applies only to a
     * non-null result of the wrong type.
     */
    public <Type> Type invokeObjectOfType(Object obj, Class<Type> expectedType, Type fallback,
            Object... args) {
        if (mMethod == null) {
            return null;
        }
        
        Object result = invokeObject(obj, args);
        if ((result != null) && !expectedType.isInstance(result)) {
            return fallback;
        }
        return expectedType.cast(result);
    }
    public int invokeInt(Object obj, int defaultVaulue, Object... args) {
        // A null result or a non-Integer result both fall back to the default.
        Integer value = invokeObjectOfType(obj, Integer.class, null, args);
        return (value != null) ? value : defaultVaulue;
    }
    public String invokeString(Object obj, String defaultVaulue, Object... args) {
        return invokeObjectOfType(obj, String.class, defaultVaulue, args);
    }
    public boolean invokeBoolean(Object obj, boolean defaultVaulue, Object... args) {
        Boolean value = invokeObjectOfType(obj, Boolean.class, null, args);
        return (value != null) ? value : defaultVaulue;
    }
    /**
     * obj may be null for a static method. An exception thrown inside the target method is logged
     * and gives null.
     */
    public Object invokeObject(Object obj, Object... args) {
        if (mMethod == null) {
            return null;
        }
        
        try {
            return mMethod.invoke(obj, args);
        } catch (InvocationTargetException e) {
            Log.e(LOG_TAG, "error calling method " + this, e);
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, "error calling method " + this, e);
        }
        return null;
    }
    
    @Override
    public String toString() {
        if (mMethod == null) return "<null>";
        return mMethod.getName();
    }
    
    public boolean hasMethod() {
        return mMethod != null;
    }

    /**
     * Use reflection to call a method that returns the specified type.  If not able to call the
     * method for any reason, the value will be null.
     * 
     * @param expectedType Expected return type of the method.  This is also used to cast the value
     * returned by the method to the specific return type.  If no return type is expected, set to
     * null.
     * @param obj Object to call the method on.
     * @param methodName Name of the method to call.
     * @param argumentsMap Map of class types for the arguments to the method with their
     * corresponding values.  If no arguments passed in, set to null.
     * @return The value returned by the method, or null.
     */
    public static <Type> Type safeReflectionCall(Class<Type> expectedType, Object obj,
            String methodName, LinkedHashMap<Class<?>, Object> argumentsMap) {
        // A null map means a call with no arguments, so the lookup uses an empty parameter list.
        if (argumentsMap == null) {
            argumentsMap = new LinkedHashMap<Class<?>, Object>();
        }

        try {
            // LinkedHashMap keeps insertion order, so the key order gives the parameter types and
            // the value order gives the arguments. Because the keys are unique, two parameters of
            // the same class cannot both be expressed.
            ReflectionMethod rMethod = new ReflectionMethod(obj.getClass(), methodName,
                    argumentsMap.keySet().toArray(new Class[argumentsMap.size()]));
            if (rMethod.hasMethod()) {
                Object[] argumentsArray =
                        argumentsMap.values().toArray(new Object[argumentsMap.size()]);
                // With no expected type the method is still invoked, but its result is discarded
                // and null is returned.
                if (expectedType != null) {
                    return rMethod.invokeObjectOfType(obj, expectedType, null, argumentsArray);
                }
                else {
                    rMethod.invokeObject(obj, argumentsArray);
                }
            }
        } catch (NoSuchMethodException e) {
            Log.w(LOG_TAG, "safeReflectionCall failed with message: " + e.toString());
        }

        return null;
    }
}
