package com.meldelix.chess;

/**
 * Resource id of the options preferences.
 */
public final class OptionsPreferenceResources {
  /**
   * This is a compile-time constant, so callers keep the old value until they are recompiled.
   */
  public static final int options_preferences = 2131165184;
}
