package com.meldelix.chess;

/**
 * The activity hosting a BaseGameActivityFragment (game list, game create, friends, FTUE). Each
 * host offers the requests that its screens make; a request a host does not offer does nothing.
 */
public interface GameHost {
    default void onFacebookContactsRequested(BaseGameActivityFragment fragment) {}

    default void onInviteRequested(BaseGameActivityFragment fragment, boolean showDialog) {}

    default void onInviteSelected(BaseGameActivityFragment fragment, boolean isInviteFlow) {}

    default void onFindFriendsRequested(BaseGameActivityFragment fragment, boolean isInApp) {}

    default void hostRequestNewsRefresh(BaseDialogFragment2 fragment) {}

    default void removeFragment(BaseGameActivityFragment fragment, boolean animate) {}

    default void onFragmentClosed(BaseGameActivityFragment fragment) {}

    /** True for the app's root screen (the game list), where back leaves the app. */
    default boolean isRootScreen() {
        return false;
    }

    default void handleDeauth() {}
}
