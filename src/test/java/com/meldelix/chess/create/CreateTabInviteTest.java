package com.meldelix.chess.create;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Shadows;

import com.meldelix.wfframework.ui.multifbinvite.MFSBlankActivity;
import com.meldelix.wfframework.ui.multifbinvite.MFSInviteDialog;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.gamelist.GameCreateAdapter.GameCreateItem;

/** The create tab's Invite Friends row with the Facebook stand-in, which has no session (the friend row is FeatureRowsTest's). */
public class CreateTabInviteTest extends GameScreenTestBase {

    /** Taps the create tab's row of this item; the screens the tap started, in order. */
    private java.util.List<String> tapCreateRow(GameCreateItem item) throws InterruptedException {
        openGameList();
        ListView options = list.findViewById(R.id.game_create_list);
        ListAdapter adapter = options.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == item) {
                position = i;
            }
        }
        while (Shadows.shadowOf(list).getNextStartedActivity() != null) {
            // the list's own first-run screens
        }
        options.performItemClick(null, position, position);
        waitFor(() -> false);
        java.util.List<String> started = new java.util.ArrayList<>();
        for (Intent next; (next = Shadows.shadowOf(list).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        return started;
    }

    /** Invite Friends first checks the Facebook session: with none, the login is asked and cancelled, so no invite screen opens. */
    @Test
    public void inviteFriendsWithoutASessionOpensNoInvite() throws Exception {
        signInAsGuest();

        java.util.List<String> started = tapCreateRow(GameCreateItem.MFSInvite);
        assertFalse(started.contains(MFSBlankActivity.class.getName()));
        assertFalse(started.contains(MFSInviteDialog.class.getName()));
    }
}
