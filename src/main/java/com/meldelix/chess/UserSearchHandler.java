/*
 * Fragment host told when a UserSearchFragment selects a new or existing game.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.user.UserSearchFragment;

public interface UserSearchHandler extends FragmentHost {
    void onGameSelected(UserSearchFragment fragment, boolean isNew, GameStateModel gameState);
}
