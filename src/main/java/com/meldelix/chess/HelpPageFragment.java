/*
 * Shows the help web page and logs analytics when the help flow starts and how long the page took
 * to load.
 */
package com.meldelix.chess;

import java.util.Map;

public class HelpPageFragment extends BaseWebFragment {
    public long startTimeMillis = 0;

    @Override
    public String getUrl() {
        // The SKU query is appended to the help URL first, then the contact-us parameters are
        // concatenated onto the result.
        String url = WFApplication.appendSkuQuery(getContext(), WFApplication.getHelpUrlFor(getContext()));
        url += WFApplication.buildContactUsParamsFor(getContext());
        return url;
    }

    @Override
    public void onPageFinished(long loadedTimeMillis) {
        long difference = loadedTimeMillis - startTimeMillis;
        // Elapsed time is sent in whole seconds through integer division, so 2500 ms is logged as
        // "2".
        Analytics.getTracker().logEvent("server_performance_tracking", "load_help_page", "time_to_respond", null, null, String.valueOf(difference / 1000), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.getTracker().logEvent("flows", "help", null, null, null, "1", null);
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
