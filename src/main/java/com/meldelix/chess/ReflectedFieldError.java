/*
 * Adds nothing to ReflectiveProperty and passes all five constructor arguments unchanged.
 */
package com.meldelix.chess;

public class ReflectedFieldError extends ReflectiveProperty {
    public ReflectedFieldError(Object delegate, Class<?> returnType, String getterName, String setterName, int paramLength) {
        super(delegate, returnType, getterName, setterName, paramLength);
    }
}
