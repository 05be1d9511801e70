/*
 * Keeps the password field's layout in step with its content. An empty field gets its hint
 * centred, and a non-empty one loses horizontal padding and centres its text.
 */
package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

import com.meldelix.chess.ui.login.ChessUserLoginFragment;

public class LoginPasswordWatcher implements TextWatcher {
    final ChessUserLoginFragment fragment;

    public LoginPasswordWatcher(ChessUserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current text rather than the s argument, so the branch follows what
        // the field holds after each change.
        if (ChessUserLoginFragment.getPasswordField(fragment).getText().length() == 0) {
            ChessUserLoginFragment.centerHintOf(fragment, ChessUserLoginFragment.getPasswordField(fragment));
        } else {
            // Left and right padding are set to zero while top and bottom keep their current
            // values.
            ChessUserLoginFragment.getPasswordField(fragment).setPadding(0, ChessUserLoginFragment.getPasswordField(fragment).getPaddingTop(), 0, ChessUserLoginFragment.getPasswordField(fragment).getPaddingBottom());
            ChessUserLoginFragment.getPasswordField(fragment).setGravity(Gravity.CENTER);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {}
}
