/*
 * Serializable mutable box around one boolean, printed as "true" or "false".
 */
package com.meldelix.chess;

import java.io.Serializable;

public final class BooleanHolder2 implements Serializable {
   public boolean value;

   public String toString() {
      return String.valueOf(this.value);
   }
}
