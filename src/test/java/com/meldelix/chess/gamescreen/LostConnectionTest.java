package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.googleplay.R;

/** The network drops while the game screen shows a live game on the player's move. */
public class LostConnectionTest extends GameScreenTestBase {

    @Test
    public void networkLostOnYourMoveShowsTheNetworkError() throws Exception {
        GameBoardFragment board = openGame(startGameAgainstOpponent());

        // the host's part: the network goes and the system broadcasts the change
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && shows(dialog.getWindow().getDecorView(), board.getString(R.string.chess_game_network_error)));
    }
}
