/*
 * Posted by LoginCompletionCallback on error; closes the progress dialog, then returns the login
 * fragment to the options screen.
 */
package com.meldelix.chess;

class ErrorOptionsRunnable implements Runnable {
    final LoginCompletionCallback parent;

    ErrorOptionsRunnable(LoginCompletionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.dismissDialogOnUiThread(DialogKey.UserLoginFragment_Progress.ordinal());
        this.parent.fragment.setCurrentScreen(LoginViewState.OPTIONS);
    }
}
