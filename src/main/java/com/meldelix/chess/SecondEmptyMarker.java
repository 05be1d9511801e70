/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.meldelix.chess;

public class SecondEmptyMarker {}
