package com.meldelix.chess;

/**
 * Runs the application's start hooks once its onCreate has loaded the config and the services.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    /**
     * The order matters: the services are installed before the activity classes are registered,
     * and the UI resources load last.
     */
    public static void init(WFApplication pApplication) {
        pApplication.onAppInit();
        pApplication.onServicesReady();
        pApplication.onDataReady();
        pApplication.onStartup();
        pApplication.onUiReady();
    }
}
