/*
 * Bundles what one sync with the remote service returned: the current user, games, moves, chat
 * messages, local notifications and experiment variants. Each is stored by reference as passed in.
 */
package com.meldelix.wfframework.datamodel;

import java.util.List;
import java.util.Map;

public class WFRemoteServiceSyncResult {
    private WFUser mCurrentUser;
    private List<WFChatMessage> mChatMessages;
    private List<WFGame> mGames;
    private List<WFMove> mMoves;

    private List<WFLocalNotification> mLocalNotifications;
    /**
     * Final and without a setter. The games, moves, chat messages and current user can be replaced
     * after construction, but local notifications also have no setter.
     */
    private final Map<String, Integer> mExperimentVariants;

    /**
     * No argument is checked or copied, so any of them may be null here.
     */
    public WFRemoteServiceSyncResult(List<WFGame> games, List<WFMove> moves, List<WFChatMessage> chatMessages, WFUser currentUser, List<WFLocalNotification> localNotifications, Map<String, Integer> experimentVariants) {
        mGames = games;
        mMoves = moves;
        mChatMessages = chatMessages;
        mCurrentUser = currentUser;
        mLocalNotifications = localNotifications;
        mExperimentVariants = experimentVariants;
    }

    public List<WFChatMessage> getChatMessages() {
        return mChatMessages;
    }

    public WFUser getCurrentUser() {
        return mCurrentUser;
    }

    public Map<String, Integer> getExperimentVariants() {
        return mExperimentVariants;
    }

    public List<WFGame> getGames() {
        return mGames;
    }

    public List<WFLocalNotification> getLocalNotifications() {
        return mLocalNotifications;
    }

    public List<WFMove> getMoves() {
        return mMoves;
    }

    public void setChatMessages(List<WFChatMessage> chatMessages) {
        mChatMessages = chatMessages;
    }

    public void setCurrentUser(WFUser currentUser) {
        mCurrentUser = currentUser;
    }

    public void setGames(List<WFGame> games) {
        mGames = games;
    }

    public void setMoves(List<WFMove> moves) {
        mMoves = moves;
    }
}
