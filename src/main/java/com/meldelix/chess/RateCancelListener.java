/*
 * Cancel button of the rating dialog. It records a hard decline, resets the crash-free move count
 * and logs a "cancel" analytics event.
 */
package com.meldelix.chess;

import android.content.DialogInterface;

final class RateCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RateDialogHelper.recordHardDecline();
		RateDialogHelper.resetCrashFreeMoves();

        Analytics.getTracker().logDetailedEvent("flows", "rate_me_dialog", "cancel",
                null, null, null, null, null, false);
	}
}
