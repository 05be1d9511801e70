/*
 * Immutable country record with a code, display name and index; CountryList looks countries up by
 * list position, not by this index.
 */
package com.meldelix.chess;

public class Country {
   public final String code;
   public final String displayName;
   public final int index;

   public Country(String code, String displayName, int index) {
      this.code = code;
      this.displayName = displayName;
      this.index = index;
   }
}
