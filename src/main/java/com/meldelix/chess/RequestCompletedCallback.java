/*
 * Forwards the end of a single Facebook request to the gift inbox fragment's onRequestsCompleted,
 * whatever the response holds.
 */
package com.meldelix.chess;

import com.facebook.Request;
import com.facebook.Response;
import com.meldelix.wfframework.ui.gifts.GiftInboxFragment;

public class RequestCompletedCallback implements Request.Callback {

    final GiftInboxFragment fragment;
    public RequestCompletedCallback(GiftInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(Response response) {
        fragment.onRequestsCompleted();
    }

}
