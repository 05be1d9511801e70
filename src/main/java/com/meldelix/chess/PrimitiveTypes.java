/*
 * Maps primitive Class objects to their boxed counterparts and tests whether a reflective Type is
 * a primitive class.
 */
package com.meldelix.chess;

import java.lang.reflect.Type;

public final class PrimitiveTypes
{
    /**
     * Compares by identity with each primitive TYPE constant. Example: int.class gives
     * Integer.class, and void.class gives Void.class. Any other class, such as String.class or
     * Integer.class, is returned unchanged.
     */
    public static <T> Class<T> toWrapperClass(final Class<T> type) {
        if (type == Integer.TYPE) {
            return (Class<T>) Integer.class;
        }
        if (type == Float.TYPE) {
            return (Class<T>) Float.class;
        }
        if (type == Byte.TYPE) {
            return (Class<T>) Byte.class;
        }
        if (type == Double.TYPE) {
            return (Class<T>) Double.class;
        }
        if (type == Long.TYPE) {
            return (Class<T>) Long.class;
        }
        if (type == Character.TYPE) {
            return (Class<T>) Character.class;
        }
        if (type == Boolean.TYPE) {
            return (Class<T>) Boolean.class;
        }
        if (type == Short.TYPE) {
            return (Class<T>) Short.class;
        }
        if (type == Void.TYPE) {
            return (Class<T>) Void.class;
        }
        return type;
    }

    public static boolean isPrimitiveType(final Type typeToCheck) {
        // Only plain Class instances can be primitive. A ParameterizedType or any other Type gives
        // false, and so does a boxed class such as Integer.class.
        return typeToCheck instanceof Class && ((Class)typeToCheck).isPrimitive();
    }
}
