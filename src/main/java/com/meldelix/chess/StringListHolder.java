/*
 * Wraps a list of strings and keeps the caller's list itself, not a copy.
 */
package com.meldelix.chess;

import java.util.List;

public class StringListHolder {
  public List<String> items;

  public StringListHolder(List<String> items) {
    this.items = items;
  }
}
