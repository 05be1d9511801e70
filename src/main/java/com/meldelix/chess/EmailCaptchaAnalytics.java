/*
 * Sends email-captcha flow events to the analytics tracker: a view event, and a dismissal labelled
 * "success" or left unlabelled.
 */
package com.meldelix.chess;

public class EmailCaptchaAnalytics {

  public static void trackEvent(String action, String label) {
    Analytics.getTracker().logEvent("flows", "email_captcha", action, label, null, null, null);
  }

  public static void trackDismissal(boolean success) {
    trackEvent("dismissed", (success ? "success" : null));
  }

  public static void trackView() {
    trackEvent("view", null);
  }
}
