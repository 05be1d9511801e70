/*
 * Ask-later button of the rating dialog. It resets the crash-free move count and logs an event,
 * but records no decline, unlike cancel.
 */
package com.meldelix.chess;

import android.content.DialogInterface;

final class RateLaterListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateDialogHelper.resetCrashFreeMoves();
        Analytics.getTracker().logDetailedEvent("flows", "rate_me_dialog", "ask_later",
                null, null, null, null, null, false);
    }
}
