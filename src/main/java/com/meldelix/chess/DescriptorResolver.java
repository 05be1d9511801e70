/*
 * A single-method lookup contract that maps a DescriptorId to its ResolvedClass.
 */
package com.meldelix.chess;

public interface DescriptorResolver {
    ResolvedClass resolve(DescriptorId id);
}
