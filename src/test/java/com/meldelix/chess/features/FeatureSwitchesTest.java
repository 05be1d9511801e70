package com.meldelix.chess.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.wfframework.ui.settings.BlockedUsersActivity;
import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;
import com.meldelix.wfframework.ui.settings.OptionsActivity;
import com.meldelix.wfframework.ui.settings.OptionsFragment;

/** The jobs that ChessApplication's feature answers open, each from the screen that shows its row or option. */
public class FeatureSwitchesTest extends GameScreenTestBase {

    private OptionsActivity optionsScreen;
    private OptionsFragment options;
    private ListView rows;

    private void openOptions() {
        optionsScreen = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        options = (OptionsFragment) optionsScreen.getSupportFragmentManager().findFragmentByTag("OptionsMenuActivity_optionsMenuFragment");
        rows = (ListView) options.getView().findViewById(android.R.id.list);
    }

    private void click(String key) {
        Preference p = options.findPreference(key);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == p) {
                Shadows.shadowOf(rows).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(key + " is not on the screen");
    }

    /** S19: the options' "Blocked users" entry opens the list, which holds the player I blocked (named "Blocked", as blocked players are everywhere). */
    @Test
    public void blockedUsersEntryOpensTheListOfBlockedPlayers() throws Exception {
        signInAsGuest();
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob Stone");
        ManagerLocator.getUserCenter().blockUsers(Collections.singletonList(bob.id), null);
        waitFor(() -> ManagerLocator.getUserCenter().isBlockedUser(bob.id));
        openGameList();
        openOptions();

        click("BlockedUsers");
        Intent next = Shadows.shadowOf(optionsScreen).getNextStartedActivity();
        assertEquals(BlockedUsersActivity.class.getName(), next.getComponent().getClassName());
        BlockedUsersActivity blocked = Robolectric.buildActivity(BlockedUsersActivity.class, next).setup().get();
        BlockedUsersFragment list = (BlockedUsersFragment) blocked.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list.listView.getChildCount() == 1);
        assertEquals(1, list.listView.getChildCount());
        assertEquals(bob.id, list.adapter.getUser(0).getUserId());
    }

    /** S26: unticking the "playing now" presence option opts me out on the server, and the option stays off. */
    @Test
    public void presenceOptionOptsThePlayerOutOfPlayingNow() throws Exception {
        signInAsGuest();
        Opponent bob = new Opponent(server.getPort());
        openGameList();
        assertTrue(bob.playingNow().contains(me.getUserId()));
        openOptions();
        CheckBoxPreference presence = (CheckBoxPreference) options.findPreference("PlayingNowOnlinePresence");
        assertTrue(presence.isChecked());

        click("PlayingNowOnlinePresence");
        waitFor(() -> false);
        assertFalse(bob.playingNow().contains(me.getUserId()));
        openOptions();
        assertFalse(((CheckBoxPreference) options.findPreference("PlayingNowOnlinePresence")).isChecked());
    }
}
