package com.meldelix.chess.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ThreadMode;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFChatMessage;

/** Chat rules: a failed send is kept and resent, blank text is not sent, and sync adds only new chat. */
public class ChatRulesTest extends ChatTestBase {

    @Test
    public void failedSendIsMarkedFailedAndResendDeliversIt() throws Exception {
        long gameId = startGame();
        pointAppAt(closedPort());

        assertEquals(ServiceErrorCode.NoConnection, send("still there?", gameId));
        WFChatMessage failed = onlyChat(gameId);
        assertEquals(-2, failed.getChatMessageId());
        assertTrue(AppServices2.getChatCenter().hasChatError(gameId));
        assertEquals(0, bob.game(gameId).getAsJsonArray("chat_messages").size());

        // the chat screen resends a failed row when it is tapped
        pointAppAt(server.getPort());
        Object[] box = new Object[1];
        AppServices2.getChatCenter().resendChatMessage(failed, into(box), ThreadMode.BackgroundThreadCallbackToUI);
        waitFor(() -> box[0] != null);

        assertEquals("still there?", ((WFChatMessage) box[0]).getMessage());
        assertEquals(1, bob.game(gameId).getAsJsonArray("chat_messages").size());
        assertEquals(false, AppServices2.getChatCenter().hasChatError(gameId));
        assertTrue(onlyChat(gameId).getChatMessageId() > 0);
    }

    @Test
    public void blankMessageIsRefusedWithoutASend() throws Exception {
        long gameId = startGame();

        assertEquals(ServiceErrorCode.ValidationError, send("   ", gameId));
        assertEquals(0, bob.game(gameId).getAsJsonArray("chat_messages").size());
        assertEquals(0, AppServices2.getChatCenter().getMessages(gameId).size());
    }

    @Test
    public void syncAddsOnlyNewChatAndCountsTheOpponentsUnread() throws Exception {
        long gameId = startGame();
        send("hello", gameId);
        bob.chat(gameId, "hi Ann");

        syncUntilChats(gameId, 2);
        // a second sync adds no copy of either message
        ManagerLocator.getGameManager().syncWithServer(WFSyncService.PollType.Force, true, 0);
        waitFor(() -> false);

        List<WFChatMessage> chats = AppServices2.getChatCenter().getMessages(gameId);
        assertEquals(2, chats.size());
        assertEquals("hello", chats.get(0).getMessage());
        assertEquals(bob.id, chats.get(1).getUserId());
        assertEquals(1, AppServices2.getChatCenter().getUnreadCount(gameId));
    }
}
