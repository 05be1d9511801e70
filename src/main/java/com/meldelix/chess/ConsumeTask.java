/*
 * Consumes a list of purchases on a background thread, one at a time in list order, and collects
 * one BillingResult per purchase so the results line up by index with the input list. After the
 * loop it clears the helper's async flag, then posts to the handler's thread for each listener
 * that is set; both are notified if both are non-null.
 */
package com.meldelix.chess;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Background task that consumes a list of purchases.
 */
class ConsumeTask implements Runnable {
    final BillingHelper helper;
    final List purchases;
    final SingleConsumeListener listener;
    final Handler handler;
    final MultiConsumeListener multiListener;

    ConsumeTask(BillingHelper helper, List purchases, SingleConsumeListener listener, Handler handler,
                MultiConsumeListener multiListener)
    {
        this.helper = helper;
        this.purchases = purchases;
        this.listener = listener;
        this.handler = handler;
        this.multiListener = multiListener;
    }

    @Override
    public void run() {
        List results = new ArrayList();
        // consume and collect each purchase's result
        for(Object thing : purchases) {
            Purchase p = (Purchase) thing;
            try {
                helper.consume(p);
                results.add(new BillingResult(0, "Successful consume " +
                        "of sku " + p.getSku()));
            }
            catch (BillingException e) {
                // A failed consume does not stop the loop; the exception's result fills that
                // purchase's slot.
                results.add(e.getResult());
            }
        }
        helper.flagEndAsync();
        if(listener != null) {
            handler.post(new SingleResultNotifier(this, results));
        }
        if(multiListener != null) {
            handler.post(new MultiResultNotifier(this, results));
        }
    }
}
