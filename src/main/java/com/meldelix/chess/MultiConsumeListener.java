/*
 * Callback receiving all consumed purchases with their results, matched by list index.
 */
package com.meldelix.chess;

import java.util.List;

public interface MultiConsumeListener {
    void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results);
}
