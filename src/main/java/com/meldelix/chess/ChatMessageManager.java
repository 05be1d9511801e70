/*
 * Keeps chat messages for games, backed by a ChatMessageStore, and sends them to the server with
 * retry. An outgoing message is saved locally first, held in pendingMessages while its request is
 * in flight, and on failure added to the messages list, which ensureLoaded fills lazily from the
 * store's pending rows. Each successful send calls sendFirstMessage, so that queue drains one
 * message at a time until a send fails or the network is down. gameMessages caches one game's
 * messages for getChatMessages and addChatMessage, and send state changes post a ChatRefreshEvent
 * on the default EventBus.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChatMessageManager extends AppModelCenter {

    public ChatMessageStore messageStore;
    /**
     * Game whose messages gameMessages holds; getChatMessages and addChatMessage compare against
     * it, and it starts at -1.
     */
    public long currentGameId = -1;

    /**
     * Static, so it guards pendingMessages across all instances; isPending takes it for reading,
     * and the start and end of a send take it for writing.
     */
    public static final ReentrantReadWriteLock pendingLock = new ReentrantReadWriteLock();
    /**
     * Messages whose send request is in flight; resendChatMessage checks it to avoid sending one
     * message twice.
     */
    public List<WFChatMessage> pendingMessages;

    public static final ReentrantReadWriteLock messagesLock = new ReentrantReadWriteLock();
    /**
     * Retry queue: null until ensureLoaded fills it from the store's pending rows, then failed
     * sends are appended and successful ones removed.
     */
    public List<WFChatMessage> messages;

    /**
     * Cache for one game, guarded by synchronizing on the list itself; getChatMessages replaces it
     * with a fresh list from the store.
     */
    public List<WFChatMessage> gameMessages;

    public ChatMessageManager()
    {
        gameMessages = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        messageStore = new ChatMessageStore();
    }

    public void init(final Context context, final String userId) {
        messageStore.init(context, userId);
    }

    public void markMessages(final List<Long> gameIds,
                             final List<Long> messageIds) {
        messageStore.markMessages(gameIds, messageIds);
    }

    public void updateStatus(final int messageId,
                             final int status) {
        messageStore.updateStatus(messageId, status);
    }

    /**
     * Linear scan by local primary key under the read lock; messages must already be loaded, as
     * there is no null check here.
     */
    public final boolean containsMessage(int key) {
        boolean includesMessage = false;
        messagesLock.readLock().lock();
        for (int i = 0; i < messages.size(); i++) {
            WFChatMessage message = messages.get(i);
            if (message.getPrimaryKey() == key) {
                includesMessage = true;
                break;
            }
        }
        messagesLock.readLock().unlock();

        return includesMessage;
    }

    /**
     * Same scan as containsMessage, over the in-flight list.
     */
    public final boolean isPending(int key) {
        boolean isPending = false;
        pendingLock.readLock().lock();
        for (int i = 0; i < pendingMessages.size(); i++) {
            WFChatMessage message = pendingMessages.get(i);
            if (message.getPrimaryKey() == key) {
                isPending = true;
                break;
            }
        }
        pendingLock.readLock().unlock();

        return isPending;
    }

    public void clearCache() {
        messageStore.clearTable();
    }

    public void createTables() {
        messageStore.createTable();
    }

    public void dropTables() {
        messageStore.dropTable();
    }

    public void upgradeTables(int oldVersion, int newVersion) {
        messageStore.onUpgrade(oldVersion, newVersion);
    }

    public List<WFChatMessage> getMessages(long gameId) {
        return messageStore.getMessagesForGame(gameId);
    }

    public int getUnreadCount(long gameId) {
        return messageStore.getUnreadCount(gameId);
    }

    /**
     * Reports false instead of throwing when the store rejects the game id with
     * IllegalArgumentException.
     */
    public boolean removeGameMessages(long gameId) {
        try {
            messageStore.deleteMessagesForGame(gameId);
            return true;
        } catch (IllegalArgumentException ignored) {
        }

        return false;
    }

    public void markChatsRead(long gameId) {
        markAsRead(getMessages(gameId));
    }

    public boolean hasChatHistory(long gameId) {
        return !getMessages(gameId).isEmpty();
    }

    public boolean hasChatMessage(long chatMessageId) {
        // The store throws IllegalArgumentException for a message it does not hold.
        try {
            return messageStore.getByServerId(chatMessageId) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Only messages with code 0 are marked; their keys go to the store in one batch, and their
     * game ids, de-duplicated by the set, go to the game center to refresh chat counts. An empty
     * list still makes both calls with empty collections.
     */
    public void markAsRead(List<WFChatMessage> messages) {
        List<Integer> messageIds = new ArrayList<Integer>();
        Set<Long> gameIds = new HashSet<>();

        for (WFChatMessage m : messages) {
            if (m.getCode() == 0) {
                m.setRead(true);
                messageIds.add(m.getPrimaryKey());
                gameIds.add(m.getGameId());
            }
        }

        messageStore.markReadByIds(messageIds);

        GameManager center = AppServices2.getGameCenter();
        center.updateChatCounts(gameIds);
    }

    // Drops the oldest messages until at most 100 remain
    public final List<WFChatMessage> trimToLimit(List<WFChatMessage> messages, boolean deleteFromDatabase) {
        // Removes from index 0, so the list must be ordered oldest first; with 103 entries three
        // are removed, and with deleteFromDatabase each is also deleted from the store by key. The
        // same list is mutated and returned.
        while (messages.size() > 100) {
            WFChatMessage m = messages.remove(0);
            if (deleteFromDatabase) {
                ChatMessageStore store = messageStore;
                store.deleteById(m.getPrimaryKey());
            }
        }

        return messages;
    }

    /**
     * Saves the message locally as pending, caches it in gameMessages and starts the send; the
     * returned object is the local message, whose server id the success handler fills in later.
     */
    public WFChatMessage sendChatMessage(final String message, final long gameId, final ResultCallback<WFChatMessage> callback, final ThreadMode thread) {
        ensureLoaded();
        final WFUser user = AppServices2.getUserCenter().getCurrentUser();
        final Context context = getContext();

        // A null user, null message or whitespace-only text fails with a validation error
        // delivered on the UI thread, and null is returned.
        if (user == null || message == null || message.trim().length() == 0) {
            if (callback != null) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ServiceErrorCode.ValidationError, context.getString(com.meldelix.wfframework.R.string.error_message_general_title));
                    }
                });
            }

            return null;
        }

        long userId = user.getUserId();
        WFGame game = AppServices2.getGameCenter().getGame(gameId);

        // Timestamped now in ISO 8601; on success the server's creation time replaces it.
        WFChatMessage chatMessage = new WFChatMessage(-1, message, userId, Iso8601Dates.formatDate(new Date()), 0, game.getGameId());
        messageStore.saveMessage(chatMessage, true);

        synchronized(gameMessages) {
            gameMessages.add(chatMessage);
        }

        resendChatMessage(chatMessage, callback, thread);
        return chatMessage;
    }

    public void resendChatMessage(final WFChatMessage message, final ResultCallback<WFChatMessage> callback, ThreadMode thread) {
        ensureLoaded();
        // Keyed by primary key, so a second call for the same message while its request is open
        // does nothing.
        if (isPending(message.getPrimaryKey())) {
            return;
        }

        // Registered as in flight before the request starts; both the success and error handlers
        // take it out again so it can be resent.
        pendingLock.writeLock().lock();
        pendingMessages.add(message);
        pendingLock.writeLock().unlock();

        // -1 marks a message that is being sent
        message.setChatMessageId(-1);
        messageStore.markPendingSend(message);
        EventBus.getDefault().post(new ChatRefreshEvent());

        ServiceCallbackAdapter<WFChatMessage, WFChatMessage> adapter = new ServiceCallbackAdapter<WFChatMessage, WFChatMessage>(getContext(), callback) {
            @Override
            public void handleSuccess(int responseCode, final WFChatMessage result) {
                // A missing game id (0) is replaced with the game id of the local message
                if (result.getGameId() == 0) {
                    result.setGameId(message.getGameId());
                }

                ChatMessageStore store = messageStore;
                // The stored row is updated from the server result before the local object copies
                // the server id and creation time.
                store.updateMessage(message, result);

                message.setChatMessageId(result.getChatMessageId());
                message.setCreatedAt(result.getCreatedAt());

                pendingLock.writeLock().lock();
                pendingMessages.remove(message);
                pendingLock.writeLock().unlock();

                // Walks backwards so a removal does not shift indices still to be visited; every
                // entry with the same key is dropped.
                messagesLock.writeLock().lock();
                // By local key, as handleError adds it: a resent row is a copy loaded from the store.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getPrimaryKey() == message.getPrimaryKey()) {
                        messages.remove(i);
                    }
                }
                messagesLock.writeLock().unlock();

                EventBus.getDefault().post(new ChatRefreshEvent());

                // Chains the next queued message, so the queue drains one send at a time; a
                // failure ends the chain because handleError does not call this.
                ChatMessageManager.this.sendFirstMessage();
            }

            @Override
            public void handleResult(int responseCode, WFChatMessage result) {
                Analytics.getInstance().trackEvent("chats_sent");
                if (callback != null)
                    callback.onComplete(result);
            }

            @Override
            public void handleError(int responseCode, ApiError error, String language) {
                // Queuing the failed message lets sendFirstMessage and sendMessagesForGame retry
                // it; the containsMessage check keeps a retried message from being queued twice.
                if (!containsMessage(message.getPrimaryKey())) {
                    messagesLock.writeLock().lock();
                    messages.add(message);
                    messagesLock.writeLock().unlock();
                }

                pendingLock.writeLock().lock();
                pendingMessages.remove(message);
                pendingLock.writeLock().unlock();

                // -2 marks a message whose sending failed
                message.setChatMessageId(-2);
                ChatMessageStore store = messageStore;
                store.markFailed(message);
                EventBus.getDefault().post(new ChatRefreshEvent());

                // InvalidMessage gets a chat-specific error string; every other error uses the
                // adapter's default handling.
                switch (error) {
                    case InvalidMessage:
                        notifyErrorResource(ServiceErrorCode.InvalidChatMessage, com.meldelix.wfframework.R.string.error_message_chat_send_message_invalid);
                        break;
                    default:
                        super.handleError(responseCode, error, language);
                        break;
                }
            }
        };

        ManagerLocator.getRemoteService().sendChatMessages(getContext(), message.getMessage(), 0, message.getUserId(), message.getGameId(), adapter, thread);
    }

    /**
     * Does nothing offline. Reads the queue head under the read lock and releases it before
     * resending, leaving the send path free to take write locks.
     */
    public void sendFirstMessage() {
        if (!DeviceUtils.isNetworkAvailable(WFApplication.getInstance())) {
            return;
        }

        WFChatMessage message = null;

        messagesLock.readLock().lock();
        if (messages != null && messages.size() > 0) {
            message = messages.get(0);
        }
        messagesLock.readLock().unlock();

        if (message != null) {
            // A head message already in flight is skipped by resendChatMessage's pending check.
            resendChatMessage(message, null, ThreadMode.BackgroundThread);
        }
    }

    /**
     * Resends every queued message of one game while holding the read lock; the pending check in
     * resendChatMessage skips ones already in flight.
     */
    public void sendMessagesForGame(long gameId) {
        if (!DeviceUtils.isNetworkAvailable(WFApplication.getInstance())) {
            return;
        }

        messagesLock.readLock().lock();
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                WFChatMessage message = messages.get(i);
                if (message.getGameId() == gameId) {
                    resendChatMessage(message, null, ThreadMode.BackgroundThread);
                }
            }
        }
        messagesLock.readLock().unlock();
    }

    /**
     * Only the first call per instance loads the queue from the store and starts draining it; the
     * ensureLoaded call inside resendChatMessage re-enters the same monitor and finds messages
     * already set.
     */
    public void ensureLoaded() {
        synchronized (this) {
            if (messages == null) {
                messages = messageStore.getPendingMessages();
                sendFirstMessage();
            }
        }
    }

    /**
     * Save a single message into the store.
     */
    public boolean addChatMessage(WFChatMessage message, boolean pending) {
        // Any exception from the store yields false; the message joins the cache only when its
        // game is currentGameId.
        try {
            messageStore.saveMessage(message, pending);
            if (message.getGameId() == currentGameId) {
                synchronized (gameMessages) {
                    gameMessages.add(message);
                }
            }

            return true;
        } catch (Exception e) {}

        return false;
    }

    /**
     * Returns the messages of a game, loading them from the store unless the cached ones belong to the current game.
     */
    public List<WFChatMessage> getChatMessages(long gameId, boolean markAsRead) throws IllegalArgumentException {
        // The cached branch is chosen by comparing the game center's current game with
        // currentGameId, not with the gameId argument, and it returns a copy, so callers' changes
        // do not reach the cache.
        if (AppServices2.getGameCenter().getCurrentGameId() == currentGameId) {
            synchronized (gameMessages) {
                return new ArrayList<>(gameMessages);
            }
        }
        else {
            // Otherwise reloads the cache from the store, marks it read on request and trims it to
            // 100 entries, deleting dropped rows from the store; the returned list is the new
            // cache itself.
            WFGame game = AppServices2.getGameCenter().getGame(gameId);
            synchronized(gameMessages) {
                gameMessages.clear();
                gameMessages = getMessages(game.getGameId());
                if (markAsRead) {
                    markAsRead(gameMessages);
                }
                return trimToLimit(gameMessages, true);
            }
        }
    }

    /**
     * True when the retry queue, holding loaded pending rows and failed sends, has any message for
     * the game; false before ensureLoaded has filled it.
     */
    public boolean hasChatError(long gameId) {
        boolean hasMessages = false;
        messagesLock.readLock().lock();
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                WFChatMessage message = messages.get(i);
                if (message.getGameId() == gameId) {
                    hasMessages = true;
                    break;
                }
            }
        }
        messagesLock.readLock().unlock();

        return hasMessages;
    }
}
