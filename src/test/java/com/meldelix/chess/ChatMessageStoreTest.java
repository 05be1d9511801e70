package com.meldelix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.meldelix.wfframework.datamodel.WFChatMessage;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageStoreTest {

  private static WFChatMessage message(long serverId, String text, long time, long gameId) {
    return new WFChatMessage(0, serverId, text, 5L, new Date(time), 0, gameId);
  }

  @Test
  public void savesMarksReadAndCountsMessagesInSqlite() {
    Application app = RuntimeEnvironment.getApplication();
    final ChatMessageStore store = new ChatMessageStore();
    DatabaseManager db = DatabaseManager.create("chat-test", app, "chat-test.db", 1,
        new DatabaseManager.LifecycleListener() {
          @Override public void onCreate() { store.createTable(); }
          @Override public void onOpen() { }
          @Override public void onUpgrade(int oldVersion, int newVersion) { }
        });
    store.init(app, "chat-test");
    db.open();

    WFChatMessage first = message(11L, "hello", 1000L, 100L);
    WFChatMessage second = message(12L, "it's your move", 2000L, 100L);
    store.saveMessage(second, false);
    store.saveMessage(first, false);
    store.saveMessage(message(13L, "sent by me", 3000L, 100L), true);
    store.saveMessage(message(21L, "other game", 1500L, 200L), false);
    assertEquals(2, store.getUnreadCount(100L));

    List<WFChatMessage> game = store.getMessagesForGame(100L);
    assertEquals(3, game.size());
    assertEquals("hello", game.get(0).getMessage());
    assertEquals("it's your move", game.get(1).getMessage());

    store.markRead(first.getPrimaryKey());
    assertEquals(1, store.getUnreadCount(100L));
    store.markMessages(Arrays.asList(100L), Arrays.asList(12L, 21L));
    assertEquals(0, store.getUnreadCount(100L));
    assertEquals(1, store.getUnreadCount(200L));

    assertEquals(200L, ((WFChatMessage) store.getByServerId(21L)).getGameId());
    assertThrows(IllegalArgumentException.class, () -> store.getByServerId(99L));

    store.markPendingSend(second);
    List<WFChatMessage> pending = store.getPendingMessages();
    assertEquals(1, pending.size());
    assertEquals(second.getPrimaryKey(), pending.get(0).getPrimaryKey());
  }
}
