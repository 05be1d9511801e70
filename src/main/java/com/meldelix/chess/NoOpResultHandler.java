/*
 * Auth dialog listener that drops results and errors and, unlike AuthDialogTask, does not pass
 * errors to the base handleError.
 */
package com.meldelix.chess;

import android.os.Bundle;

import com.facebook.FacebookException;

final class NoOpResultHandler extends AuthDialogListener {
    @Override
    public void onDialogResult(Bundle bundle) {
    }

    @Override
    protected void handleError(FacebookException e) {
    }
}
