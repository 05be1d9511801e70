/*
 * Opens the full-size profile picture in a dialog when the picture is tapped, then logs the click.
 */
package com.meldelix.chess;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfileFullImageDialogFragment;

class PictureClickListener implements View.OnClickListener {
    final ProfileData mPicture;
    final BaseDialogFragment host;
    final ProfileHeaderView owner;

    PictureClickListener(ProfileHeaderView owner, BaseDialogFragment callback, ProfileData data) {
        this.owner = owner;
        this.host = callback;
        this.mPicture = data;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens without a host or without profile data; mPicture itself must not be
        // null.
        if(this.host != null && this.mPicture.hasProfileData()) {
            this.host.showDialog(new ChessProfileFullImageDialogFragment(this.mPicture));
            FragmentActivity activity = this.host.getActivity();
            // Logging needs the host's activity to implement ProfileHost and to report a flow.
            // That flow's taxonomy family goes into the event together with the owner's user id.
            if(activity != null && activity instanceof ProfileHost) {
                ProfileSource flowInfo = ((ProfileHost)activity).getFlowInfo();
                if(flowInfo != null) {
                    ServiceLocator.getAnalytics().track("flows", "profile", "picture", "click", flowInfo.TAXONOMY_FAMILY, String.valueOf(this.owner.userId), null);
                }
            }

        }
    }
}
