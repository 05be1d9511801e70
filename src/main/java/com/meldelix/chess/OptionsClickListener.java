/*
 * Opens the owner's menu popup below the tapped view, but only on another user's profile and only
 * while a host reference is set.
 */
package com.meldelix.chess;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final ProfileHeaderView owner;

    OptionsClickListener(ProfileHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.userId != ManagerLocator.getUserManager().getCurrentUserId() && this.owner.hostRef != null) {
            this.owner.menuPopup.showAsDropDown(view);
        }

    }
}
