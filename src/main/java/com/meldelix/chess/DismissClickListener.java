/*
 * Click listener that closes the given popup and then records a tracking event for the invite
 * flow's done click.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {
    final PopupWindow popup;

    DismissClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        ServiceLocator.getTracker().trackExtendedEvent("flows", "ftue", "invite_flow", "done", "click", null, null, null, false);
    }
}
