/*
 * Re-centres the hints of the login form's empty username and password fields after a layout pass.
 */
package com.meldelix.chess;

import android.view.ViewTreeObserver;

import com.meldelix.chess.ui.login.ChessUserLoginFragment;

public class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChessUserLoginFragment fragment;

    public LoginLayoutListener(ChessUserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout, so both checks repeat whenever the tree is laid out. Fields
        // holding text are left as they are.
        if (ChessUserLoginFragment.getUsernameField(fragment).getText().length() == 0) {
            ChessUserLoginFragment.centerHintOf(fragment, ChessUserLoginFragment.getUsernameField(fragment));
        }
        if (ChessUserLoginFragment.getPasswordField(fragment).getText().length() == 0) {
            ChessUserLoginFragment.centerHintOf(fragment, ChessUserLoginFragment.getPasswordField(fragment));
        }
    }
}
