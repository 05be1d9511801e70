package com.meldelix.chess.chat;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.ui.chat.ChatFragment;

/** In-game chat: a message sent through the chat center, and one from the opponent on the chat screen. */
public class ChatJobsTest extends ChatTestBase {

    @Test
    public void sentChatIsConfirmedAndReachesTheOpponent() throws Exception {
        long gameId = startGame();

        WFChatMessage sent = (WFChatMessage) send("good luck", gameId);

        JsonArray chats = bob.game(gameId).getAsJsonArray("chat_messages");
        assertEquals(1, chats.size());
        assertEquals("good luck", chats.get(0).getAsJsonObject().get("message").getAsString());
        assertEquals(chats.get(0).getAsJsonObject().get("id").getAsLong(), sent.getChatMessageId());
        assertEquals(sent.getChatMessageId(), onlyChat(gameId).getChatMessageId());
        assertEquals(false, AppServices2.getChatCenter().hasChatError(gameId));
    }

    @Test
    public void opponentsChatShowsOnTheChatScreen() throws Exception {
        long gameId = startGame();
        bob.chat(gameId, "your move");
        syncUntilChats(gameId, 1);

        Object[] box = new Object[1];
        AppServices2.getGameCenter().makeGameCurrent(gameId, into(box));
        waitFor(() -> box[0] != null);
        assertEquals(gameId, ((GameSession) box[0]).getGame().getGameId());

        // The chat screen's own activity stops on its action bar (the appcompat stand-in has none
        // for ChessGameChatActivity.setupActionBar), so its fragment is hosted as the activity adds it.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment chat = FragmentFactory.getInstance().createChatFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        waitFor(() -> chat.chatAdapter != null && chat.chatAdapter.getCount() > 0);
        List<ChatFragment.ChatItem> rows = new java.util.ArrayList<>();
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            rows.add(chat.chatAdapter.getItem(i));
        }
        ChatFragment.ChatItem theirs = rows.stream().filter(r -> r.itemType == ChatFragment.ItemType.TheirChat).findFirst()
                .orElseThrow(() -> new AssertionError("no chat row from the opponent"));
        assertEquals("your move", theirs.text);
        // opening the chat screen marks the game's chat read
        assertEquals(0, AppServices2.getChatCenter().getUnreadCount(gameId));
    }
}
