/*
 * Returns to the login options screen after a failed Google sign-in. The log line is always
 * written; the dialog dismiss and screen change happen only while the fragment is attached.
 */
package com.meldelix.chess;

class GoogleLoginFailedRunnable implements Runnable {
    final GoogleLoginCallback parent;

    GoogleLoginFailedRunnable(GoogleLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.logStatus("failed to connect to google, returning to options");
        if (this.parent.fragment.getActivity() != null && this.parent.fragment.isAdded()) {
            this.parent.fragment.dismissDialogOnUiThread(DialogKey.UserLoginFragment_Progress.ordinal());
            this.parent.fragment.setCurrentScreen(LoginViewState.OPTIONS);
        }
    }
}
