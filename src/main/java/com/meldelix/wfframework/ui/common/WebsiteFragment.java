package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.AppConfig;
import com.meldelix.chess.BaseWebFragment;

import java.util.Map;

/**
 * Web fragment that sends no extra headers and does nothing when the page finishes.
 */
public class WebsiteFragment extends BaseWebFragment {

    /**
     * @return The website url
     */
    @Override
    public String getUrl() {
        return AppConfig.getClientVersion(getContext());
    }

    /**
     * @return - return any headers that needed to be sent as part of the URL load
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public void onPageFinished(long duration) {
        // Nothing to do here, generic fragment
    }
}
