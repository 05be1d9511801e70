package com.meldelix.chess;

/**
 * Two kinds of contact list rows. Their ordinals double as adapter view types, and VALUES caches
 * the constants once.
 */
public enum ContactRowType
{
  SECTION, FRIEND;
  
  static final ContactRowType[] VALUES;
  
  private ContactRowType() {}
  
  static { VALUES = values();
}
  
  /**
   * Scans VALUES for the constant with this ordinal. It returns null when none matches; for
   * example, fromOrdinal(2) gives null.
   */
  public final static ContactRowType fromOrdinal(int ordinal)
  {
    ContactRowType match = null;
    ContactRowType[] rowTypes = VALUES;
    int i = rowTypes.length;
    for (int j = 0;; j++) {
      if (j < i)
      {
        ContactRowType rowType = rowTypes[j];
        if (rowType.ordinal() == ordinal) {
          match = rowType;
        }
      }
      else
      {
        return match;
      }
    }
  }
}
