/*
 * Both methods return null for every group, since getKey only delegates to getCompositionKey.
 */
package com.meldelix.chess;

import androidx.compose.runtime.tooling.CompositionGroup;

public final class CompositionGroupUtils {

  public static Object getKey(CompositionGroup group) {
    return getCompositionKey(group);
  }

  public static Object getCompositionKey(CompositionGroup group) {
    return null;
  }

}
