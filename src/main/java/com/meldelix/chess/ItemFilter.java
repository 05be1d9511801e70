/*
 * Single predicate that accepts or rejects one CheckableMenuItem.
 */
package com.meldelix.chess;

public interface ItemFilter {
  boolean accepts(CheckableMenuItem item);
}
