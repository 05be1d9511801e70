package com.meldelix.chess;

public enum ContactRowType
{
  SECTION, FRIEND;
  
  /**
   * Cached because values() returns a new array copy on each call.
   */
  static final ContactRowType[] VALUES;
  
  private ContactRowType() {}
  
  static { VALUES = values();
}
  
  /**
   * Returns null for an ordinal outside the enum; the ordinals also serve as the adapter's view
   * types.
   */
  public final static ContactRowType fromOrdinal(int paramInt)
  {
    ContactRowType localObject = null;
    ContactRowType[] arrayOfContactRowType = VALUES;
    int i = arrayOfContactRowType.length;
    for (int j = 0;; j++) {
      if (j < i)
      {
        ContactRowType localContactRowType = arrayOfContactRowType[j];
        if (localContactRowType.ordinal() == paramInt) {
          localObject = localContactRowType;
        }
      }
      else
      {
        return localObject;
      }
    }
  }
}
