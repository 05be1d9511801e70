package com.meldelix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The captcha page's "solved" call closes the screen with the result the login screen waits for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JavaScriptBridgeTest {

    @Test
    public void solvedCaptchaFinishesWithResult102() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new JavaScriptBridge(activity).onCaptchaSolved();

        assertEquals(102, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
