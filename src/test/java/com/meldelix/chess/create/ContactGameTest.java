package com.meldelix.chess.create;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameCreateAdapter.GameCreateItem;

/** C7: the create tab's contact row; the picked contact's address finds the player, and the game is made as a contact-list game. */
public class ContactGameTest extends GameScreenTestBase {

    /** The device's address book: contact 7, Ann, with her email address. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(projection);
            if (args != null && "7".equals(args[0]) && !uri.getPath().endsWith("phones")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals(ContactsContract.Contacts.DISPLAY_NAME) ? "Ann"
                            : projection[i].equals(ContactsContract.CommonDataKinds.Email.ADDRESS) ? "ann@example.com" : "7";
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedContactGetsAContactListGame() throws Exception {
        signInAsGuest();
        opponent = new Opponent(server.getPort(), "ann@example.com", "ann");
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        openGameList();
        while (Shadows.shadowOf(list).getNextStartedActivity() != null) {
            // the list's own first-run screens
        }

        ListView options = list.findViewById(R.id.game_create_list);
        ListAdapter adapter = options.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == GameCreateItem.ContactList) {
                options.performItemClick(null, i, i);
            }
        }
        Intent pick = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Shadows.shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        waitFor(() -> !ServiceRegistry.getGameCenter().getGames().isEmpty());

        WFGame game = ServiceRegistry.getGameCenter().getGames().get(0);
        assertEquals(opponent.id, game.getOpponentId());
        assertEquals("addressbook", opponent.game(game.getGameId()).get("create_type").getAsString());
    }
}
