/*
 * Web fragment that loads the configured server host, sends no extra headers and ignores
 * page-finished events.
 */
package com.meldelix.chess;

import java.util.Map;

public class NullTrackingAdapter extends BaseWebFragment {

    @Override
    public void onPageFinished(long lid) {}

    @Override
    public String getUrl() {
        return AppConfig.getServerHost(getContext());
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
