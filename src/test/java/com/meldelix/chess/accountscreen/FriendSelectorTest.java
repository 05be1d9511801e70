package com.meldelix.chess.accountscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.FriendsRefreshListener;
import com.meldelix.chess.GooglePlusHelper;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorActivity;

/** The friend selector: its Friends page, and a Google sign-in result handed on to the Google helper. */
public class FriendSelectorTest extends AppTestBase {

    @Test
    public void aCancelledGoogleSignInResultLeavesTheHelperUnconnected() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ChessUnifiedFriendSelectorActivity screen = Robolectric.buildActivity(ChessUnifiedFriendSelectorActivity.class, new Intent(app, ChessUnifiedFriendSelectorActivity.class)).setup().get();
        screen.onActivityResult(21000, Activity.RESULT_CANCELED, null);
        assertFalse(WFApplication.getInstance().getGooglePlusHelper().isConnected());
    }

    /** A Google+ friend refresh whose people load fails (the stand-in's SIGN_IN_REQUIRED) tells its listener, so the selector's progress dialog closes. */
    @Test
    public void aFailedGooglePlusPeopleLoadTellsTheRefreshListener() throws Exception {
        final boolean[] failed = new boolean[1];
        FriendsRefreshListener listener = new FriendsRefreshListener() {
            @Override public void onSuccess() { }
            @Override public void onFailure() { failed[0] = true; }
        };
        java.lang.reflect.Constructor<?> make = Class.forName("com.meldelix.chess.FriendsRefreshCallback")
                .getDeclaredConstructor(GooglePlusHelper.class, FriendsRefreshListener.class, long.class);
        make.setAccessible(true);
        ResultCallback callback = (ResultCallback) make.newInstance(WFApplication.getInstance().getGooglePlusHelper(), listener, 0L);
        callback.onResult(Plus.PeopleApi.loadVisible(null, null).await());
        assertTrue(failed[0]);
    }

    /** The Friends page (the first tab) offers Facebook sign-in once, though both the app's friend list and its framework base make the row. */
    @Test
    public void theFriendsPageOffersFacebookSignInOnce() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ChessUnifiedFriendSelectorActivity screen = Robolectric.buildActivity(ChessUnifiedFriendSelectorActivity.class, new Intent(app, ChessUnifiedFriendSelectorActivity.class)).setup().get();
        ListView friends = screen.findViewById(R.id.facebook_list_view);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 0);
        int rows = 0;
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            rows += shows(friends.getAdapter().getView(i, null, friends), app.getString(R.string.user_login_select_facebook)) ? 1 : 0;
        }
        assertEquals(1, rows);
    }
}
