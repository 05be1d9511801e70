/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.meldelix.chess;

class UnusedMarker {
}
