package com.meldelix.chess.chatscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ChessChatFragment;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.chat.ChessGameChatActivity;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.ui.chat.ChatFragment;
import com.meldelix.wfframework.ui.chat.ChatListAdapter;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * The in-game chat screen as the player opens it: the game screen's chat button starts
 * ChessGameChatActivity, which shows the game's chat and sends to the other player.
 */
public class ChatScreenTest extends GameScreenTestBase {

    /** Opens the game from the list, taps its chat button and starts the screen from the intent sent. */
    private ChessGameChatActivity openChat(long gameId) throws InterruptedException {
        GameBoardFragment board = openGame(gameId);
        ChessGameActivity game = (ChessGameActivity) board.getActivity();
        game.getChatIconView().performClick();
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(ChessGameChatActivity.class.getName(), intent.getComponent().getClassName());
        ChessGameChatActivity chat = Robolectric.buildActivity(ChessGameChatActivity.class, intent).setup().get();
        waitFor(() -> fragment(chat).chatAdapter != null && fragment(chat).chatAdapter.getCount() > 0);
        return chat;
    }

    private static ChatFragment fragment(ChessGameChatActivity chat) {
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                return (ChatFragment) f;
            }
        }
        throw new AssertionError("no chat on " + chat.getSupportFragmentManager().getFragments());
    }

    /** In a game the opponent created, the opponent's chat is theirs, and a message sent from the screen reaches them. */
    @Test
    public void chatOpenedFromTheGameShowsTheirChatAndSendsToThem() throws Exception {
        signInAsGuest();
        opponent = new Opponent(server.getPort(), "bob@example.com", "Bob");
        long gameId = opponent.createGame(me.getUserId());
        opponent.chat(gameId, "your move");

        ChessGameChatActivity chat = openChat(gameId);

        assertTrue(shows(chat.actionBarLayout, "Bob"));
        ChatFragment screen = fragment(chat);
        int row = screen.chatAdapter.getCount() - 1;
        while (screen.chatAdapter.getItem(row).chatMessage == null) {
            row--;
        }
        ChatFragment.ChatItem theirs = screen.chatAdapter.getItem(row);
        assertEquals("your move", theirs.text);
        assertEquals(ChatFragment.ItemType.TheirChat, theirs.itemType);
        // opening the chat screen marks the game's chat read
        assertEquals(0, AppServices2.getChatCenter().getUnreadCount(gameId));
        // their avatar opens their profile
        View view = screen.chatAdapter.getView(row, null, screen.chatListView);
        ((ChatListAdapter.MessageHolder) view.getTag()).avatar.performClick();
        Intent profile = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ChessProfilesActivity.class.getName(), profile.getComponent().getClassName());
        assertArrayEquals(new long[] {opponent.id}, profile.getLongArrayExtra("userIds"));

        screen.messageInput.setText("good luck");
        screen.sendButton.performClick();
        waitFor(() -> chats(gameId).size() == 2);

        JsonObject sent = chats(gameId).get(1).getAsJsonObject();
        assertEquals("good luck", sent.get("message").getAsString());
        assertEquals(me.getUserId(), sent.get("user_id").getAsLong());
        // the local copy is confirmed with the server's id
        List<WFChatMessage> local = AppServices2.getChatCenter().getMessages(gameId);
        assertEquals(sent.get("id").getAsLong(), local.get(local.size() - 1).getChatMessageId());
        assertFalse(AppServices2.getChatCenter().hasChatError(gameId));

        // the bar's back leaves the chat
        chat.actionBarLayout.findViewById(R.id.action_bar_back_arrow).performClick();
        assertTrue(chat.isFinishing());
    }

    /** The bar's mute button asks first and mutes the opponent once the server has it; a second tap unmutes without asking. */
    @Test
    public void muteButtonMutesTheOpponentAfterConfirmAndUnmutesAtOnce() throws Exception {
        signInAsGuest();
        opponent = new Opponent(server.getPort(), "bob@example.com", "Bob");
        long gameId = opponent.createGame(me.getUserId());
        opponent.chat(gameId, "your move");
        ChessGameChatActivity chat = openChat(gameId);
        ChessChatFragment screen = (ChessChatFragment) fragment(chat);

        chat.muteChatButton.performClick();
        waitFor(() -> false);
        assertFalse(chat.chatMuted);
        WFNewAlertDialogFragment alert = null;
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof WFNewAlertDialogFragment) {
                alert = (WFNewAlertDialogFragment) f;
            }
        }
        alert.getView().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
        waitFor(() -> chat.chatMuted);

        assertTrue(AppServices2.getUserCenter().isChatMuted(opponent.id));
        assertEquals(View.VISIBLE, screen.mutedLayout.getVisibility());
        assertEquals(View.GONE, screen.footerLayout.getVisibility());

        chat.muteChatButton.performClick();
        waitFor(() -> !chat.chatMuted);

        assertFalse(AppServices2.getUserCenter().isChatMuted(opponent.id));
        assertEquals(View.VISIBLE, screen.footerLayout.getVisibility());
    }

    private JsonArray chats(long gameId) {
        try {
            return opponent.game(gameId).getAsJsonArray("chat_messages");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
