package com.meldelix.chess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/**
 * The application's lifecycle tracker, registered as ChessApplication does: the GDPR blocking modal
 * may only start or add its dialog while one of the app's screens is resumed (not active).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTrackerTest {

    @Test
    public void activeOnlyWhileNoScreenIsResumed() {
        ActivityTracker tracker = new ActivityTracker();
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(tracker);
        assertTrue(tracker.isActive());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(tracker.isActive());

        // Going from one screen to the next: the first pauses before the second resumes.
        first.pause();
        assertTrue(tracker.isActive());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(tracker.isActive());

        // The app goes to the background.
        second.pause().stop();
        first.stop();
        assertTrue(tracker.isActive());
    }
}
