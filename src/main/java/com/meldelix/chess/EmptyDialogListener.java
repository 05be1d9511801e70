/*
 * Web dialog completion listener that ignores both the result bundle and any error.
 */
package com.meldelix.chess;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

final class EmptyDialogListener implements WebDialog.OnCompleteListener {
    @Override
    public void onComplete(Bundle bundle, FacebookException exception) {

    }
}
