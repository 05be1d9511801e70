package com.meldelix.chess.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.SoundManager;
import com.meldelix.chess.SoundPoolManager;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.common.SeekBarPreference;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.settings.BlockedUsersActivity;
import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;
import com.meldelix.wfframework.ui.settings.OptionsActivity;
import com.meldelix.wfframework.ui.settings.OptionsFragment;

/** The options screen: the user's sound, music and notification choices persist and take effect; the blocked-users entry and the presence option. */
public class OptionsTest extends AppTestBase {

    private OptionsActivity screen;
    private OptionsFragment options;
    private ListView list;

    /** The player comes to the options from the game list, which loads their data. */
    private void signInToGameList() throws InterruptedException {
        signIn("ann@example.com", Opponent.PASSWORD);
        Robolectric.buildActivity(ChessGameListActivity.class).setup();
        waitFor(() -> false);
    }

    private void open() {
        screen = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        options = (OptionsFragment) screen.getSupportFragmentManager().findFragmentByTag("OptionsMenuActivity_optionsMenuFragment");
        list = (ListView) options.getView().findViewById(android.R.id.list);
    }

    private int position(String key) {
        Preference p = options.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == p) {
                return i;
            }
        }
        throw new AssertionError(key + " is not on the screen");
    }

    /** The user drags the preference's slider to the value and lets go. */
    private void drag(String key, int value) {
        SeekBar bar = list.getAdapter().getView(position(key), null, list).findViewById(R.id.seekbar);
        SeekBarPreference slider = (SeekBarPreference) options.findPreference(key);
        slider.onStartTrackingTouch(bar);
        bar.setProgress(value);
        slider.onStopTrackingTouch(bar);
    }

    @Test
    public void optionsTogglesPersistAndTakeEffect() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signInToGameList();
        open();

        Shadows.shadowOf(list).performItemClick(position("NotificationsEnabled"));
        drag("MusicVolume", 40);
        drag("SoundEffectsVolume", 30);

        WFUserPreferences prefs = ManagerLocator.getUserManager().getPreferences();
        assertFalse(prefs.areNotificationsEnabled());
        assertEquals(40, ServiceRegistry.getUserCenter().getUserPreferences().getMusicVolume());
        assertEquals(30, prefs.getSoundEffectsVolume());

        // A piece sound now plays at the chosen volume.
        SoundManager sounds = SoundManager.getInstance();
        if (!sounds.isSoundLoaded(1003)) {
            sounds.loadSound(1003, R.raw.piece_place2);
        }
        sounds.playSound(1003);
        SoundPool pool = ((SoundPoolManager) ReflectionHelpers.getField(sounds, "soundPool")).getSoundPool();
        assertEquals(0.3f, Shadows.shadowOf(pool).getResourcePlaybacks(R.raw.piece_place2).get(0).leftVolume, 0.001f);

        // Opened again, the screen shows what was chosen.
        open();
        assertFalse(((CheckBoxPreference) options.findPreference("NotificationsEnabled")).isChecked());
        assertEquals(40, ((SeekBarPreference) options.findPreference("MusicVolume")).progress);
    }

    /** The chess part of the screen: unticking "show my rank" asks first, and once confirmed the server hides the player. */
    @Test
    public void leaderboardRankOptOutAsksAndThenHidesThePlayer() throws Exception {
        Opponent ann = new Opponent(server.getPort(), "ann@example.com", "Ann");
        signInToGameList();
        open();
        CheckBoxPreference rank = (CheckBoxPreference) options.findPreference("ShowMyLeaderboardRank");
        assertTrue(rank.isChecked());

        Shadows.shadowOf(list).performItemClick(position("ShowMyLeaderboardRank"));
        assertTrue(rank.isChecked());
        String tag = "leaderboardPreferencesOptOutConfirmationDialog";
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        WFNewAlertDialogFragment ask = (WFNewAlertDialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ask.getView().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();

        assertFalse(rank.isChecked());
        waitFor(() -> !ChessSession.getLeaderboardRepository().isOptedInToLeaderboard());
        assertEquals("0", ann.call("GET", "/user_data", null).get("leaderboard_show_user").getAsString());
    }

    @Test
    public void vibrationTurnedOffInOptionsMeansTheTurnNotificationDoesNotVibrate() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signInToGameList();
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob Stone");
        long game = bob.createGame(ManagerLocator.getUserManager().getUserId());
        assertEquals(200, bob.move(game, 0, 4, 1, 4, 3));
        open();
        Shadows.shadowOf(list).performItemClick(position("NotificationVibrationEnabled"));

        // The background poll's job, as the system runs it.
        Robolectric.buildService(WFSyncService.class).create().get()
                .onHandleWork(new Intent(Intent.ACTION_SYNC).putExtra("PollType", "Background"));
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() > 0);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Your move against Bob Stone", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(0, n.defaults & Notification.DEFAULT_VIBRATE);
        waitFor(() -> !ManagerLocator.getGameManager().syncInProgress);
    }

    /** The "Blocked users" entry opens the list, which holds the player I blocked (named "Blocked", as blocked players are everywhere); its unblock prompt names him. */
    @Test
    public void blockedUsersEntryOpensTheListOfBlockedPlayers() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob Stone");
        signInToGameList();
        ManagerLocator.getUserCenter().blockUsers(Collections.singletonList(bob.id), null);
        waitFor(() -> ManagerLocator.getUserCenter().isBlockedUser(bob.id));
        open();

        Shadows.shadowOf(list).performItemClick(position("BlockedUsers"));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(BlockedUsersActivity.class.getName(), next.getComponent().getClassName());
        BlockedUsersActivity blocked = Robolectric.buildActivity(BlockedUsersActivity.class, next).setup().get();
        BlockedUsersFragment rows = (BlockedUsersFragment) blocked.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> rows.listView.getChildCount() == 1);
        assertEquals(1, rows.listView.getChildCount());
        assertEquals(bob.id, rows.adapter.getUser(0).getUserId());

        // the unblock prompt names the player, though his row shows him as "Blocked"
        rows.listView.getChildAt(0).findViewById(R.id.blocked_user_unblock_button).performClick();
        String tag = "dialog" + DialogKey.BlockedUsers_Confirm.dialogOrdinal();
        waitFor(() -> blocked.getSupportFragmentManager().findFragmentByTag(tag) != null);
        WFNewAlertDialogFragment ask = (WFNewAlertDialogFragment) blocked.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals("Unblock Bob Stone?", ((TextView) ask.getView().findViewById(R.id.AlertDialogFragment_messageTextView)).getText().toString());
    }

    /** Unticking the "playing now" presence option takes me off other players' playing-now list, and the option stays off. */
    @Test
    public void presenceOptionOptsThePlayerOutOfPlayingNow() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        Opponent bob = new Opponent(server.getPort());
        signInToGameList();
        long me = ManagerLocator.getUserCenter().getCurrentUserId();
        assertTrue(bob.playingNow().contains(me));
        open();
        assertTrue(((CheckBoxPreference) options.findPreference("PlayingNowOnlinePresence")).isChecked());

        Shadows.shadowOf(list).performItemClick(position("PlayingNowOnlinePresence"));
        waitFor(() -> false);
        assertFalse(bob.playingNow().contains(me));
        open();
        assertFalse(((CheckBoxPreference) options.findPreference("PlayingNowOnlinePresence")).isChecked());
    }
}
