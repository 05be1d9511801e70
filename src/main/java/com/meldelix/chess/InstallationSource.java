package com.meldelix.chess;

/**
 * Source from which the app was installed.
 */
public enum InstallationSource {
  /**
   * Google Play Store.
   */
  GooglePlayStore,

  /**
   * Amazon App Store.
   */
  AmazonAppstore
}
