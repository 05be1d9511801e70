/*
 * Immutable pairing of a non-null label with an integer weight; toString returns only the label.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

public class NamedPriority {
  @NonNull
  public final String label;
  public final int weight;

  public NamedPriority(@NonNull final String label, final int weight) {
    this.label = label;
    this.weight = weight;
  }

  public int getWeight() {
    return weight;
  }

  @NonNull
  public String getLabel() {
    return label;
  }

  @Override public String toString() {
    return getLabel();
  }
}
