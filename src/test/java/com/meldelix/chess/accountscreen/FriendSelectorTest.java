package com.meldelix.chess.accountscreen;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorActivity;

/** The friend selector hands a Google sign-in result on to the Google helper. */
public class FriendSelectorTest extends AppTestBase {

    @Test
    public void aCancelledGoogleSignInResultLeavesTheHelperUnconnected() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ChessUnifiedFriendSelectorActivity screen = Robolectric.buildActivity(ChessUnifiedFriendSelectorActivity.class, new Intent(app, ChessUnifiedFriendSelectorActivity.class)).setup().get();
        screen.onActivityResult(21000, Activity.RESULT_CANCELED, null);
        assertFalse(WFApplication.getInstance().getGooglePlusHelper().isConnected());
    }
}
