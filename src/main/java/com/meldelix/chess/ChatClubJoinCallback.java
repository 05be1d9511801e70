/*
 * Request callback that undoes a chat mute. On success it clears the activity's muted flag and
 * then asks the activity to refresh its mute icon. On failure it shows the server's error text in
 * an OK dialog through the chat fragment. Progress reports are ignored.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.chat.ChessGameChatActivity;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * Clears the muted state of the chat on success, shows an error dialog on failure.
 */
public class ChatClubJoinCallback extends RequestCallback<Void> {
    final ChessGameChatActivity activity;

    public ChatClubJoinCallback(ChessGameChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int requestId, int progress, int count, boolean failed, boolean finished, Void unused) {
    }

    @Override
    public void onFailure(int requestId, ApiError serverErrorCode, String serverErrorMsg) {
        ChessChatFragment fragment = (ChessChatFragment) activity.findFragmentByClass(ChessChatFragment.class);
        // With no chat fragment there is nowhere to show the dialog, so the error is dropped
        // without notice.
        if (fragment == null) return;

        // The application context, not the activity, supplies the dialog's strings.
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
    public void onSuccess(int requestId, Void response) {
        // The flag is cleared before the icon refresh is requested.
        this.activity.chatMuted = false;
        this.activity.updateMuteIcon();
    }
}
