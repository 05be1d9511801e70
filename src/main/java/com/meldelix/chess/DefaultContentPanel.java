/*
 * BaseContentPanel variant that takes its content string from WFApplication for its context,
 * ignores value changes and returns null extra parameters.
 */
package com.meldelix.chess;

import java.util.Map;

public class DefaultContentPanel extends BaseContentPanel {
    @Override
    public String getContentString() {
        return WFApplication.getContentString(getContext());
    }

    @Override
    public void onValueChanged(long value) {}

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }
}
