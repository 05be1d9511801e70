/*
 * Host contract a game fragment uses to exit, detach, or hand over its create prompt.
 */
package com.meldelix.chess;

public interface GameFragmentDelegate extends FragmentHost {
    void onGameExit(final BaseGameFragment fragment);

    boolean consumeCreatePrompt(final BaseGameFragment fragment);

    void onGameDetach(final BaseGameFragment fragment);
}
