/*
 * Request callback acting for the owner. It ignores progress, redraws the owner's block buttons on
 * success, and on failure shows the returned message in an OK dialog under the general error
 * title.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;

class RivalsLoadListener extends RequestCallback<List<Long>> {
    final ProfileHeaderView owner;

    RivalsLoadListener(ProfileHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int requestId, int completedCount, int totalCount, boolean hasMore, boolean incrementalResult, List<Long> result) {
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String message) {
        // The host is held weakly; if the fragment is gone, no dialog is shown.
        BaseDialogFragment activity = this.owner.hostRef.get();
        if(activity != null) {
            Context context = WFApplication.getInstance();
            WFNewAlertDialogFragment alert = WFNewAlertDialogFragment.createOkDialog(context, DialogType.Profiles_Error.dialogOrdinal(), context.getString(R.string.error_message_general_title), message);
            activity.showDialog(alert);
        }

    }

    @Override
    public void onSuccess(int requestId, List<Long> result) {
        // The id list in the result is not read here.
        this.owner.updateBlockButtons();
    }
}
