/*
 * Host contract through which a game-create fragment reports cancellation and game creation.
 */
package com.meldelix.chess;

public interface GameCreateDelegate extends FragmentHost {
    void onCreateCancelled(final BaseGameCreateFragment fragment);

    void onCreateGame(final BaseGameCreateFragment fragment, final boolean showProgress);
}
