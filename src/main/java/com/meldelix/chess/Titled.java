/*
 * Contract for any type that can report a title string.
 */
package com.meldelix.chess;

public interface Titled {

    String getTitle();
}
