/*
 * Handles the gift inbox's accept button. It reads the adapter's current selection and counts it
 * by type, with index 0 reported as gifts and index 1 as requests. It logs analytics events for
 * those counts, then hands the selection to the gift manager to dismiss, passing the fragment
 * along.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.view.View;

import com.meldelix.wfframework.ui.gifts.GiftInboxFragment;

import java.util.List;

public class AcceptGiftsClickListener implements View.OnClickListener {

    final GiftInboxFragment fragment;
    public AcceptGiftsClickListener(GiftInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final Activity activity = fragment.getActivity();
        // A fragment that is not attached to an activity returns null here, and then the click
        // does nothing at all.
        if(activity != null) {
            fragment.reloadGifts();

            final List<AppRequest> selectedGifts = fragment.adapter.getSelectedGifts();
            // The counts are taken once and reused by every event below, so all the events report
            // the same numbers.
            final int[] counts = ManagerLocator.getGiftManager().countByType(selectedGifts);

            // Only when the screen was opened with the autoPopup extra set does it log the extra
            // app_launch pair; otherwise the extra defaults to false.
            if(activity.getIntent().getBooleanExtra("autoPopup", false)) {
                ServiceLocator.getAnalytics().trackEvent(
                        "flows",
                        "gifting",
                        "gifts",
                        "app_launch",
                        "gifts",
                        "accepted",
                        String.valueOf(counts[0]),
                        null,
                        false
                );
                ServiceLocator.getAnalytics().trackEvent(
                        "flows",
                        "gifting",
                        "gifts",
                        "app_launch",
                        "request",
                        "accepted",
                        String.valueOf(counts[1]),
                        null,
                        false
                );
            }

            ServiceLocator.getAnalytics().trackEvent(
                    "flows",
                    "gifting",
                    "gifts",
                    "accept",
                    "gifts",
                    String.valueOf(counts[0]),
                    null
            );
            ServiceLocator.getAnalytics().trackEvent(
                    "flows",
                    "gifting",
                    "gifts",
                    "accept",
                    "request",
                    String.valueOf(counts[1]),
                    null
            );

            // Dismissal runs last, after the counts have been logged from the same selection list.
            ManagerLocator.getGiftManager().dismissRequests(activity, selectedGifts, fragment);
        }
    }
}
