/*
 * Posted by LoginCompletionCallback on success; closes the progress dialog before showing the
 * options screen, exactly as the error path does.
 */
package com.meldelix.chess;

class SuccessOptionsRunnable implements Runnable {
    final LoginCompletionCallback parent;

    SuccessOptionsRunnable(LoginCompletionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.dismissDialogOnUiThread(DialogKey.UserLoginFragment_Progress.ordinal());
        this.parent.fragment.setCurrentScreen(LoginViewState.OPTIONS);
    }
}
