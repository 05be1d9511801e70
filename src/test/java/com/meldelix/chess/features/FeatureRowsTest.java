package com.meldelix.chess.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import com.android.internal.telephony.ISms;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import com.meldelix.wfframework.ui.gamelist.GameCreateAdapter;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.TestContactsProvider;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorActivity;
import com.meldelix.chess.ui.settings.ChessSettingsActivity;
import com.meldelix.chess.ui.smsinvite.ChessSmsInviteActivity;
import com.meldelix.wfframework.ui.settings.SettingsListAdapter;

/** The game list's rows that ChessApplication's feature answers show, each tapped from the game list. */
public class FeatureRowsTest extends GameScreenTestBase {

    /** The create tab's friend row opens the unified friend selector, the app's friend list, whose Discover page (the second tab) offers a player active now. */
    @Test
    public void friendRowOpensTheSelectorWithPlayersActiveNow() throws Exception {
        signInAsGuest();
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob Stone");
        openGameList();

        ChessUnifiedFriendSelectorActivity selector = openFromCreateTab(GameCreateAdapter.GameCreateItem.UnifiedFriends, ChessUnifiedFriendSelectorActivity.class);
        assertTrue(shows(selector.getWindow().getDecorView(), "Discover"));
        assertTrue(shows(selector.getWindow().getDecorView(), "Bob Stone"));
    }

    /** The create tab's SMS invite row opens the SMS invite screen; the player picks a phone contact, goes on and sends the invite, which the app sends by SMS (no server request). */
    @Test
    public void smsInviteRowSendsTheInviteToThePickedContact() throws Exception {
        TestContactsProvider.register("Carol Price", "+1 (415) 555-0100", "Dan Moss", "+44 20 7946 0000");
        // The phone's SMS service (Robolectric's device has none): a preferred subscription, no IMS.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : method.getReturnType() == IBinder.class ? new Binder() : null));
        signInAsGuest();
        openGameList();

        ChessSmsInviteActivity invite = openFromCreateTab(GameCreateAdapter.GameCreateItem.SMSInvite, ChessSmsInviteActivity.class);
        assertTrue(shows(invite.getWindow().getDecorView(), "Invite Friends"));
        ListView contacts = invite.findViewById(R.id.sms_invite_listview);
        waitFor(() -> contacts.getChildCount() > 0);
        assertEquals("only the number with a known area code is offered", 1, contacts.getAdapter().getCount());
        contacts.getChildAt(0).performClick();
        invite.nextHitbox.performClick();
        waitFor(() -> false);
        invite.findViewById(R.id.sms_send_button).performClick();

        ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+1 (415) 555-0100", sms.getDestinationAddress());
        assertEquals("Play chess with me! My username is " + me.getName() + ". http://s.example/svf", sms.getText());
        assertTrue(invite.isFinishing());
    }

    /** The settings hub lists the store, and its row opens the store screen. */
    @Test
    public void settingsStoreRowOpensTheStore() throws Exception {
        signInAsGuest();
        openGameList();
        ChessSettingsActivity settings = Robolectric.buildActivity(ChessSettingsActivity.class).setup().get();
        waitFor(() -> false);
        ListView rows = settings.findViewById(R.id.settings_list);
        int store = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof SettingsListAdapter.ListItem && ((SettingsListAdapter.ListItem) row).getId() == 0) {
                store = i;
            }
        }
        assertTrue("the store row is listed", store >= 0);
        rows.performItemClick(rows.getChildAt(store), store, rows.getItemIdAtPosition(store));
        Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityRegistry.getInstance().getStoreClass().getName(), next.getComponent().getClassName());
    }

    /** The game list's legal row shows the privacy policy link, which opens the privacy policy page. */
    @Test
    public void legalRowLinkOpensThePrivacyPolicy() throws Exception {
        signInAsGuest();
        openGameList();
        ListView rows = list.findViewById(R.id.game_list);
        int legal = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object cell = rows.getAdapter().getItem(i);
            if (cell instanceof GameListBuilder.ListCell && ((GameListBuilder.ListCell) cell).cellType == GameListBuilder.CellType.LEGAL) {
                legal = i;
            }
        }
        TextView link = rows.getAdapter().getView(legal, null, rows).findViewById(R.id.game_list_item_legal_text_link);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("Privacy Policy", link.getText().toString());

        link.performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://company.example/privacy/policy", next.getDataString());
    }
}
