package com.meldelix.chess;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities for the application. It is active while none of them is resumed:
 * the app is between two screens or in the background, so a screen must not be started or a
 * dialog added now.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private int resumedCount = 0;
    private String resumedScreen;

    public boolean isActive() {
        return resumedCount == 0;
    }

    /**
     * The class name of the screen resumed last, or null while none is resumed.
     */
    public String getResumedScreen() {
        return resumedCount > 0 ? resumedScreen : null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        resumedScreen = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumedCount > 0) {
            resumedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
