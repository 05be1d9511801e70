/*
 * Forwards completion of a Facebook request batch to the gift inbox fragment's
 * onRequestsCompleted, whatever the batch's individual results were.
 */
package com.meldelix.chess;

import com.facebook.RequestBatch;
import com.meldelix.wfframework.ui.gifts.GiftInboxFragment;

public class BatchCompletedCallback implements RequestBatch.Callback {

    final GiftInboxFragment fragment;
    public BatchCompletedCallback(GiftInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBatchCompleted(RequestBatch batch) {
        fragment.onRequestsCompleted();
    }
}
