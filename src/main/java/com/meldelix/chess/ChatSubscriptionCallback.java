/*
 * Callback for the block request that ChatSubscriptionListener starts. On success it sets the
 * activity's muted flag and refreshes the mute icon. On failure it shows the server's message in
 * an OK dialog through the chat fragment. Progress is ignored. The activity is reached through the
 * parent listener rather than held directly.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.chat.ChessGameChatActivity;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * Marks the chat as muted on success, shows an error dialog on failure.
 */
class ChatSubscriptionCallback extends RequestCallback<Void> {

    final ChatSubscriptionListener parent;

    ChatSubscriptionCallback(ChatSubscriptionListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onFailure(int requestId, ApiError serverErrorCode, String serverErrorMsg) {
        // Without a chat fragment the error is not shown at all.
        ChessChatFragment fragment = (ChessChatFragment) parent.activity.findFragmentByClass(ChessChatFragment.class);
        if (fragment == null) return;

        Context context = WFApplication.getInstance();
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(
            context,
            DialogType.Profiles_Error.dialogOrdinal(),
            context.getString(R.string.error_message_general_title),
            serverErrorMsg
        );

        fragment.showDialog(dialog);
    }

    @Override
    public void onProgress(int requestId, int progress, int count, boolean failed, boolean finished, Void unused) {
    }

    @Override
    public void onSuccess(int requestId, Void response) {
        // Here the chat counts as muted once blocking the opponent has succeeded.
        parent.activity.chatMuted = true;
        parent.activity.updateMuteIcon();
    }
}
