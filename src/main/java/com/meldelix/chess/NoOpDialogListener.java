/*
 * Web dialog completion listener that keeps a manager reference but ignores the result and any
 * error.
 */
package com.meldelix.chess;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

class NoOpDialogListener implements WebDialog.OnCompleteListener {
    final FacebookManager manager;

    NoOpDialogListener(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Bundle bundle, FacebookException exception) {

    }
}
