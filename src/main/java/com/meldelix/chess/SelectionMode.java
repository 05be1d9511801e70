/*
 * Two bulk modes: select every contact, or clear every selection.
 */
package com.meldelix.chess;

public enum SelectionMode {
   SELECT_ALL,
   DESELECT_ALL
}
