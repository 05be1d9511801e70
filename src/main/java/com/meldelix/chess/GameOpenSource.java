/*
 * Where a game screen was opened from; openGame maps PROFILE to the "from_profile" analytics label
 * and any other value to "from_list_of_games".
 */
package com.meldelix.chess;

public enum GameOpenSource {
    GAMES_LIST, PROFILE;
}
