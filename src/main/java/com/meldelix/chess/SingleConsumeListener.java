/*
 * Callback receiving one consumed purchase and the result of consuming it.
 */
package com.meldelix.chess;

public interface SingleConsumeListener {
    void onConsumeFinished(Purchase p, BillingResult result);
}
