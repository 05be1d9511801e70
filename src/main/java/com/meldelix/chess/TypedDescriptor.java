/*
 * Descriptor that exposes its type, its member scope and whether it is marked nullable.
 */
package com.meldelix.chess;

public interface TypedDescriptor extends BaseDescriptor {
    ClassResolver getKotlinType();

    MappedClass getMemberScope();

    boolean isMarkedNullable();
}
