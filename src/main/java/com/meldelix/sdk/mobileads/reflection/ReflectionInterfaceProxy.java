/*
 * Lets a subclass implement an interface at run time: the constructor creates a dynamic proxy that
 * routes calls to this handler's invoke method. Helpers then pull typed values out of a call's
 * argument array, with fallbacks for missing or mistyped arguments.
 */
package com.meldelix.sdk.mobileads.reflection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * This is an invocation handler that can be used to implement an interface using reflection.
 */
public abstract class ReflectionInterfaceProxy implements InvocationHandler {
    private final Object mInterfaceImplementation;

    public ReflectionInterfaceProxy(Class<?> interfaceClass) {
        if (interfaceClass != null) {
            // Uses the interface's own class loader so the proxy type is visible wherever the
            // interface is; a null interface leaves no implementation, and toString then prints
            // <null>.
            mInterfaceImplementation = Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                    new Class[]{interfaceClass}, this);
        }
        else {
            mInterfaceImplementation = null;
        }
    }

    public Object getInterfaceImplementation() {
        return mInterfaceImplementation;
    }

    public <Type> Type getArgOfType(Object[] args, int idx, Class<Type> expectedType,
            Type fallback) {
        // Falls back when args is null, idx is past the end, or the element is null or of another
        // type, since isInstance is false for null; for example, index 2 of a two-element array
        // returns the fallback.
        if (args == null || args.length <= idx || !expectedType.isInstance(args[idx]))
            return fallback;
        return expectedType.cast(args[idx]);
    }

    public String getStringArg(Object[] args, int idx, String fallback) {
        return getArgOfType(args, idx, String.class, fallback);
    }

    public boolean getBooleanArg(Object[] args, int idx, boolean fallback) {
        Boolean value = getArgOfType(args, idx, Boolean.class, null);
        return (value != null) ? value : fallback;
    }

    public int getIntArg(Object[] args, int idx, int fallback) {
        Integer value = getArgOfType(args, idx, Integer.class, null);
        return (value != null) ? value : fallback;
    }

    public boolean isParameterOfType(Class<?>[] parameterTypes, int idx, Class<?> expectedType) {
        return (parameterTypes != null)
                && (parameterTypes.length > idx)
                && (parameterTypes[idx] == expectedType);
    }

    @Override
    public String toString() {
        if (mInterfaceImplementation == null) return "<null>";
        return mInterfaceImplementation.getClass().getSimpleName();
    }
}
