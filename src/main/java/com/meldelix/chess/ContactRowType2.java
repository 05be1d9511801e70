package com.meldelix.chess;

/**
 * Row types of the contact list.
 */
public enum ContactRowType2 {
  SECTION,
  FRIEND,
  FACEBOOK_LOGIN,
  FACEBOOK_INVITE,
  GOOGLE_LOGIN,
  SEARCH;

  /**
   * Cached copy of values(), which builds a new array on every call.
   */
  static final ContactRowType2[] VALUES = ContactRowType2.values();

  /**
   * Safer accessor for the {@link #VALUES} field.
   * Returns {@code null} if the ordinal is invalid.
   * @param ordinal The ordinal of the value to return
   * @return The corresponding {@link ContactRowType2},
   *         or {@code null} if the ordinal is invalid.
   */
  public static final ContactRowType2 fromOrdinal(int ordinal) {
    // A scan instead of VALUES[ordinal], so an out-of-range ordinal gives null rather than an
    // exception.
    for (ContactRowType2 type: VALUES) {
      if (type.ordinal() == ordinal) {
        return type;
      }
    }
    return null;
  }
}
