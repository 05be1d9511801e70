/*
 * Sized to AppSkuVariant; GooglePlayStorePaid, AmazonAppstoreFree and GooglePlayStoreFree get 1, 2
 * and 3, and other slots stay 0.
 */
package com.meldelix.chess;

public class PurchaseStoreSwitchMap {
  // maps AppSkuVariant ordinals to switch case indexes
  public static final int[] $SwitchMap$com$meldelix$chess$AppSkuVariant = new int[AppSkuVariant.values().length];

  static {
    // Each assignment catches NoSuchFieldError on its own, so a missing constant leaves only its
    // slot at 0.
    try {
      $SwitchMap$com$meldelix$chess$AppSkuVariant[AppSkuVariant.GooglePlayStorePaid.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$meldelix$chess$AppSkuVariant[AppSkuVariant.AmazonAppstoreFree.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$meldelix$chess$AppSkuVariant[AppSkuVariant.GooglePlayStoreFree.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
