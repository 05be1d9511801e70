package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.Shadows;

import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.googleplay.R;

/** The signed-in player's board share variant (cwf_board_share 2, from the stand-in's data file) on the game screen's bar. */
public class BoardShareTest extends GameScreenTestBase {

    @Override
    protected String serverData() {
        return "/serverdata/share.json";
    }

    @Test
    public void barShareSendsTheBoardImageToTheChooser() throws Exception {
        GameBoardFragment board = openGame(startGameAgainstOpponent());
        surfaceArrives(board.gameController.getBoardView());
        Activity screen = board.getActivity();
        View share = screen.findViewById(R.id.action_bar_share_icon);
        assertEquals(View.VISIBLE, share.getVisibility());

        Shadows.shadowOf(screen).clearNextStartedActivities();  // the game list's first start's tutorial
        share.performClick();
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeFile(image.getPath()));
    }
}
