/*
 * Immutable pair of a possibly null NamedPriority and a boolean flag, both fixed at construction.
 */
package com.meldelix.chess;

import androidx.annotation.Nullable;

public class OptionalValue
{
  @Nullable public final NamedPriority value;

  public final boolean flag;

  public OptionalValue(@Nullable NamedPriority value, boolean flag)
  {
    this.value = value;
    this.flag = flag;
  }
}
