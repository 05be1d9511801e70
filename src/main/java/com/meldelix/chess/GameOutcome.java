/*
 * Pairs each outcome with a label string resource and a text colour resource for the game nav
 * list. DECLINED reuses the lost colour. NO_DATA uses the in-progress label with a transparent
 * colour, so its label is drawn invisibly.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;

public enum GameOutcome {
    WON(R.string.Won, R.color.game_nav_list_game_won),
    LOST(R.string.Lost, R.color.game_nav_list_game_lost),
    DRAW(R.string.Draw, R.color.game_nav_list_game_draw),
    IN_PROGRESS(R.string.InProgress, R.color.game_nav_list_game_in_progress),
    DECLINED(R.string.game_over_invite_declined_title, R.color.game_nav_list_game_lost),
    NO_DATA(R.string.InProgress, R.color.transparent);

    private int stringResId;
    private int colorResId;

    private GameOutcome(int stringResId, int colorResId) {
        this.stringResId = stringResId;
        this.colorResId = colorResId;
    }

    public int stringResourceId() {
        return stringResId;
    }

    public int textColorResourceId() {
        return colorResId;
    }
}
