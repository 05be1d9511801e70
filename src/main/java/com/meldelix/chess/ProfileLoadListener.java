/*
 * Request callback acting for the owner. On success it redraws the owner's block buttons. On
 * failure it shows the returned message in an OK dialog under the general error title.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;

class ProfileLoadListener extends RequestCallback<List<Long>> {
    final ProfileHeaderView owner;

    ProfileLoadListener(ProfileHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String message) {
        // The host is held weakly, so once it is gone the failure is dropped without a dialog.
        BaseDialogFragment activity = this.owner.hostRef.get();
        if(activity != null) {
            Context context = WFApplication.getInstance();
            WFNewAlertDialogFragment alert = WFNewAlertDialogFragment.createOkDialog(context, DialogType.Profiles_Error.dialogOrdinal(), context.getString(R.string.error_message_general_title), message);
            activity.showDialog(alert);
        }

    }

    @Override
    public void onProgress(int requestId, int completedCount, int totalCount, boolean hasMore, boolean incrementalResult, List<Long> result) {
    }

    @Override
    public void onSuccess(int requestId, List<Long> result) {
        // The returned ids are not read; only the buttons are redrawn.
        this.owner.updateBlockButtons();
    }
}
