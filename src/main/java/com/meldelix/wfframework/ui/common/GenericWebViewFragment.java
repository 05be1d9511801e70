package com.meldelix.wfframework.ui.common;

import android.os.Bundle;

import com.meldelix.chess.BaseWebFragment;

import java.util.Map;

/**
 * Generic fragment for loading a url in a web view
 */
public class GenericWebViewFragment extends BaseWebFragment {

    /**
     * Null unless the arguments carry a "URL" key; read once in onCreate.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("URL")) {
            url = args.getString("URL");
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * @return - return any headers that needed to be sent as part of the URL load
     */
    @Override
    public Map<String, String> getHeaders() {
        // Headers come from getWebHeaders, unlike the other web fragments here, which send none.
        return getWebHeaders();
    }

    @Override
    public void onPageFinished(long duration) {
        // Nothing to do here, the generic web view does not do special handling on page load
    }
}
