package com.meldelix.chess;

/**
 * The game server client's session listener: besides start and stop, it hears the GDPR account
 * states a request reports (423 suspended, 410 under deletion) (PrivacyManager, registered at start, shows the blocking dialogs).
 */
public interface AccountStateListener extends StateListener {

    /** 423: the listener's stop (PrivacyManager shows the suspended dialog). */
    default void onAccountSuspended() {
        onStop();
    }

    /** 410: the listener's start (PrivacyManager shows the in-deletion dialog). */
    default void onAccountUnderDeletion() {
        onStart();
    }
}
