package com.meldelix.chess;

import java.util.Map;

public class NullTrackingAdapter extends BaseFragment {

    /**
     * Ids are ignored, and the extra parameters are null rather than an empty map.
     */
    @Override
    public void handleId(long lid) {}

    @Override
    public String getServerHost() {
        return WFApplication.getServerHost(getContext());
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }
}
