package com.meldelix.chess;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

import java.util.List;

class ClubJoinCallback extends RequestCallback<JsonObject> {

    final ClubMemberRemover remover;

    ClubJoinCallback(ClubMemberRemover remover) {
        this.remover = remover;
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
        Log.d("error", errorMessage);
        // A non-empty error message triggers sendClubMessage with zid as the message text. This
        // happens before the listener hears of the failure.
        if (!TextUtils.isEmpty(errorMessage)) {
            remover.clubManager.sendClubMessage(remover.clubId, remover.zid);
        }

        if (remover.listener != null) {
            remover.listener.onFailure(errorCode, errorMessage, null);
        }
    }

    @Override
    public void onProgress(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject object) {
        Log.d("Conversation", object.toString());
        // With no current club, nothing is stored, no event fires and the listener is not called.
        if (remover.clubManager.getClub() != null) {
            List<ChatMessage> list = ChatMessage.parseMessages(object);

            int length = remover.clubManager.getClub().getPreviousMessageCount();
            // Unread count: 0 when no earlier count exists, otherwise new size minus old (12
            // fetched after 9 gives 3). It can be negative if the list shrank.
            length = (length == 0) ? 0 : list.size() - length;
            remover.clubManager.getClub().setMessages(list);
            remover.clubManager.notifyClubEvent(length);
            if (remover.listener != null) {
                remover.listener.onResultsLoaded(list);
            }
        }
    }
}
