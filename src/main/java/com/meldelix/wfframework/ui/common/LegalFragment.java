package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.AppConfig;
import com.meldelix.chess.BaseWebFragment;

import java.util.Map;

public class LegalFragment extends BaseWebFragment {

    /**
     * @return The legal web url
     */
    @Override
    public String getUrl() {
        // Built from the app key rather than the user id, unlike the help page.
        return AppConfig.buildWebUrl(getContext(), AppConfig.getAppKey(getContext()));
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
