/*
 * Hosts the gift inbox fragment and reports inventory analytics around it. On create it starts an
 * app request fetch, reads two counts from the gift manager and sends enter events, plus
 * app_launch events when the autoPopup extra is set. A finishing destroy sends the matching exit
 * events, and a later intent is passed to the existing root fragment.
 */
package com.meldelix.wfframework.ui.gifts;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.chess.BaseChessActivity;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ServiceLocator;

public class GiftInboxActivity extends BaseChessActivity {
    @Override
    protected GiftInboxFragment createRootFragment() {
        return FragmentFactory.getInstance().createGiftInboxFragment();
    }
    
    @Override
    public String getTitleText() {
        return "[taxes and goods from friends]";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManagerLocator.getGiftManager().fetchAppRequests(null);
        // The counts are read right after the fetch is started, without waiting on it; index 0 is
        // reported under the gifts label and index 1 under request.
        int[] counts = ManagerLocator.getGiftManager().countAll();
        // The extra defaults to false, so an intent without it sends only the inventory enter
        // events.
        if (getIntent().getBooleanExtra("autoPopup", false)) {
            ServiceLocator.getAnalytics().trackEvent("flows", "gifting", "gifts", "app_launch",
                    "gifts", "total", String.valueOf(counts[0]), null, false);
            ServiceLocator.getAnalytics().trackEvent("flows", "gifting", "gifts", "app_launch",
                    "request", "total", String.valueOf(counts[1]), null, false);
        }
        ServiceLocator.getAnalytics().trackEvent("flows", "gifting", "gifts", "inventory", 
                "gifts", "enter", String.valueOf(counts[0]), null, false);
        ServiceLocator.getAnalytics().trackEvent("flows", "gifting", "gifts", "inventory",
                "request", "enter", String.valueOf(counts[1]), null, false);
        setContentView(getFragmentContainerId());
        ensureRootFragment();
    }
    
    @Override
    public void onDestroy() {
        // Only a real finish sends exit events; a destroy for recreation, such as a configuration
        // change, does not.
        if (isFinishing()) {
            int[] counts = ManagerLocator.getGiftManager().countAll();
            ServiceLocator.getAnalytics().trackEvent("flows", "gifting", "gifts", "inventory", 
                    "gifts", "exit", String.valueOf(counts[0]), null, false);
            ServiceLocator.getAnalytics().trackEvent("flows", "gifting", "gifts", "inventory", 
                    "request", "exit", String.valueOf(counts[1]), null, false);
        }
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The cast relies on the root fragment being the one createRootFragment returns;
        // loadFromUri does nothing when the intent has no data.
        GiftInboxFragment gifts = (GiftInboxFragment) findRootFragment();
        gifts.loadFromUri(intent.getData());
    }
}
