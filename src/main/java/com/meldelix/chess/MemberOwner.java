package com.meldelix.chess;

/**
 * Implemented by types that can hand out their own MemberDescriptor.
 */
public interface MemberOwner {

    MemberDescriptor getDescriptor();
}
