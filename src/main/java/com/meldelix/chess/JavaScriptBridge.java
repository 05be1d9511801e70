package com.meldelix.chess;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The object the captcha page reaches as "Android". The page calls onCaptchaSolved once the
 * challenge is passed: the screen then closes with result 102, which the login screen takes as
 * a solved captcha.
 */
public class JavaScriptBridge {
    public static final int RESULT_CAPTCHA_SOLVED = 102;

    private final Activity activity;

    public JavaScriptBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onCaptchaSolved() {
        if (activity != null) {
            activity.setResult(RESULT_CAPTCHA_SOLVED);
            activity.finish();
        }
    }
}
