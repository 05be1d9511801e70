/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.meldelix.chess;

public class ChessPlaceholderThree {
}
