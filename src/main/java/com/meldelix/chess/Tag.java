/*
 * A marker interface with no members.
 */
package com.meldelix.chess;

public interface Tag {
}
