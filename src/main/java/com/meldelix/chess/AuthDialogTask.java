/*
 * Turns the result of an auth dialog into calls on a pair listener, treating a non-empty bundle as
 * success and an empty one as cancellation.
 */
package com.meldelix.chess;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

class AuthDialogTask extends AuthDialogListener {
    final FacebookManager manager;
    final PairActionListener listener;

    AuthDialogTask(FacebookManager manager, Context context, PairActionListener listener) {
        super(context);
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onDialogResult(Bundle bundle) {
        // An empty bundle is routed through handleError as a cancel, so it reaches the listener
        // the same way a real cancellation does.
        if (bundle.size() != 0) {
            if (this.listener instanceof BundleCallback) {
                ((BundleCallback)this.listener).onData(bundle);
            } else {
                this.listener.onOpen();
            }
        } else {
            this.handleError(new FacebookOperationCanceledException());
        }
    }

    @Override
    protected void handleError(FacebookException exception) {
        super.handleError(exception);
        // Only a cancel sent to a SimpleActionListener ends with onFinish; any other error, or a
        // cancel to any other listener, calls onClose.
        if ((exception instanceof FacebookOperationCanceledException) && this.listener instanceof SimpleActionListener) {
            ((SimpleActionListener)this.listener).onFinish();
        } else {
            this.listener.onClose();
        }
    }
}
