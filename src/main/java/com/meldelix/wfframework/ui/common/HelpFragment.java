package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.AppConfig;
import com.meldelix.chess.BaseWebFragment;
import com.meldelix.chess.ServiceLocator;

import java.util.Map;

/**
 * Help Fragment, shows the help web page
 */
public class HelpFragment extends BaseWebFragment {

    private long startTime = 0;

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, so returning to the screen counts again.
        ServiceLocator.getAnalytics().logEvent("flows", "help", null, null, null, "1", null);
        // Start of the load timing reported from onPageFinished.
        startTime = System.currentTimeMillis();
    }

    /**
     * @return The help web url
     */
    @Override
    public String getUrl() {
        // The web url built from the user id, followed by the support url.
        StringBuilder sb = new StringBuilder(AppConfig.buildWebUrl(getContext(), AppConfig.getUserId(getContext())));
        sb.append(AppConfig.getSupportUrl(getContext()));
        return sb.toString();
    }

    /**
     * @return - return any headers that needed to be sent as part of the URL load
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public void onPageFinished(long currentTimeMillis) {
        // Reports whole seconds, truncated: a page finishing 2,900 ms after onStart logs "2".
        ServiceLocator.getAnalytics().logEvent("server_performance_tracking", "load_help_page", "time_to_respond", null, null,
                String.valueOf((currentTimeMillis - startTime) / 1000L), null);
    }
}
