/*
 * Declares two ordering constants, ACTIVITY and A_TO_Z, with no behavior of their own.
 */
package com.meldelix.chess;

public enum ContactSortOrder
{
  ACTIVITY,  A_TO_Z;

  private ContactSortOrder() {}
}
