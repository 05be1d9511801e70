/*
 * Interface constant naming the app's default store as the free Google Play SKU.
 */
package com.meldelix.chess;

public interface StoreConstants {
    
    final WFApplication.AppSku defaultStore = WFApplication.AppSku.GooglePlayStoreFree;
}
