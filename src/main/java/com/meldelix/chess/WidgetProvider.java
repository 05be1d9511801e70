/*
 * Base widget description whose defaults keep it hidden: isAvailable is false, so canShow is
 * false, createView returns null and getDescription returns an empty string. The enabled flag and
 * the name are plain settable state, and subclasses can override the availability and view
 * methods.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

public class WidgetProvider {
    private static final int[] THRESHOLDS_PRIMARY = {1, 10, 20};
    private static final int[] THRESHOLDS_SECONDARY = {3, 10, 20};
    private boolean enabled = false;
    private String name = null;
    private String label = null;

    public boolean canShow() {
        return isAvailable();
    }

    public View createView(Context context) {
        return null;
    }

    public String getDescription(Context context) {
        return "";
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
