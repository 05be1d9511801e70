package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.util.AdLog;

/**
 * Development mode, turned on by the client options: the library logs what it does.
 */
public final class DevelopmentModeController {
    private DevelopmentModeController() {
    }

    public static void start() {
        AdLog.setEnabled(true);
        AdLog.i("DevelopmentModeController", "Development mode started");
    }
}
