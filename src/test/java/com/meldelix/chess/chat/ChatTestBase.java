package com.meldelix.chess.chat;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ThreadMode;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;

/** Signs Ann in through the app; Bob plays on the stand-in only. */
abstract class ChatTestBase extends AppTestBase {

    protected Opponent bob;

    protected void signInAnn() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
    }

    /** Ann (signed in) starts a game against Bob through the game manager, as the create screen does. */
    protected long startGame() throws Exception {
        signInAnn();
        bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        Object[] box = new Object[1];
        ServiceRegistry.getGameManager().createGameOfType(bob.id, into(box), WFGame.WFGameCreationType.UserName);
        waitFor(() -> box[0] != null);
        return ((WFGame) box[0]).getGameId();
    }

    /** Sends as the chat screen does (ChatFragment.sendMessage); what the callback got. */
    protected static Object send(String text, long gameId) throws InterruptedException {
        Object[] box = new Object[1];
        AppServices2.getChatCenter().sendChatMessage(text, gameId, into(box), ThreadMode.BackgroundThreadCallbackToUI);
        waitFor(() -> box[0] != null);
        return box[0];
    }

    /** A forced sync, run until the game holds the given number of chat messages. */
    protected static void syncUntilChats(long gameId, int count) throws InterruptedException {
        ServiceRegistry.getGameManager().syncWithServer(WFSyncService.PollType.Force, true, 0);
        waitFor(() -> AppServices2.getChatCenter().getMessages(gameId).size() >= count);
    }

    protected static WFChatMessage onlyChat(long gameId) {
        java.util.List<WFChatMessage> chats = AppServices2.getChatCenter().getMessages(gameId);
        if (chats.size() != 1) {
            throw new AssertionError("expected one chat message, got " + chats);
        }
        return chats.get(0);
    }
}
