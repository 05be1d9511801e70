/*
 * Declares no members; implementing it only tags a type.
 */
package com.meldelix.chess;

public interface Marker2 {
}
