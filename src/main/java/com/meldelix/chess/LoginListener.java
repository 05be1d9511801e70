package com.meldelix.chess;

/**
 * Ends the login's friend fetch: loaded friends complete the login, a failed fetch reports
 * failure.
 */
class LoginListener implements PairActionListener {
    final FacebookManager manager;
    final ExtendedActionListener listener;

    LoginListener(FacebookManager manager, ExtendedActionListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onOpen() {
        FacebookManager.notifyCallback(listener, true);
    }

    @Override
    public void onClose() {
        FacebookManager.notifyCallback(listener, false);
    }
}
