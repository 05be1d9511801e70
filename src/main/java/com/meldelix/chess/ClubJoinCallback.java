/*
 * Handles the conversation response requested by ClubMemberRemover. On success it replaces the
 * current club's messages and reports how many are new. On failure it informs the remover's
 * listener.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

import java.util.List;

class ClubJoinCallback extends ServiceRequestCallback<JsonObject> {

    final ClubMemberRemover remover;

    ClubJoinCallback(ClubMemberRemover remover) {
        this.remover = remover;
    }

    @Override
    public void onError(int requestId, ServiceErrorCode errorCode, String errorMessage) {
        Log.d("error", errorMessage);
        // A non-empty error message triggers postClubEvent with the same club and zid. This
        // happens before the listener hears of the failure.
        if (!TextUtils.isEmpty(errorMessage)) {
            remover.clubManager.postClubEvent(remover.clubId, remover.zid);
        }

        if (remover.listener != null) {
            remover.listener.onError(errorCode, errorMessage, null);
        }
    }

    @Override
    public void onPartialResult(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject object) {
        Log.d("Conversation", object.toString());
        // With no current club, the response is dropped and the listener is not called.
        if (remover.clubManager.getCurrentClub() != null) {
            List<ChessMessage> list = ChessMessage.listFromJson(object);

            int length = remover.clubManager.getCurrentClub().getMessageCount();
            // The change is measured against the count stored before, and an empty previous state
            // counts as no change. For example, 5 stored and 8 received gives 3, while 0 stored
            // and 8 received gives 0.
            length = (length == 0) ? 0 : list.size() - length;
            remover.clubManager.getCurrentClub().setMessages(list);
            remover.clubManager.notifyMemberCountChanged(length);
            if (remover.listener != null) {
                remover.listener.onMembersLoaded(list);
            }
        }
    }
}
