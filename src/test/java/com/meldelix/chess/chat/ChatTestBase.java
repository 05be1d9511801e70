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

    /** Points the app's server settings at the port, as AppTestBase does at the start. */
    protected void pointAppAt(int port) {
        java.util.Properties properties = new java.util.Properties();
        properties.setProperty("GWF_SERVER_ADDRESS", "127.0.0.1:" + port);
        properties.setProperty("ZAPI_SERVER_ADDRESS", "127.0.0.1:" + port);
        app.loadConfig(properties);
        com.meldelix.chess.ManagerLocator.getRemoteService().initialize(app, app.getGameType(), app.getGwfServerUrl(), app.getZapiServerUrl());
    }

    /** A loopback port that nothing listens on. */
    protected static int closedPort() throws java.io.IOException {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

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
