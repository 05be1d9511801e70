/*
 * Holds the text, launch URI and tracking category of a local notification; the values are set
 * once in the constructor and only read afterwards, as no setters exist.
 */
package com.meldelix.wfframework.datamodel;

public class WFLocalNotification {

    private String mNotificationText;
    private String mLaunchUri;
    private String mZTrackNotificationCategory;

    public WFLocalNotification(String notificationText, String launchUri, String ztrackNotificationCategory) {
        mNotificationText = notificationText;
        mLaunchUri = launchUri;
        mZTrackNotificationCategory = ztrackNotificationCategory;
    }

    public String getLaunchUri() {
        return mLaunchUri;
    }

    public String getNotificationText() {
        return mNotificationText;
    }


    public String getZTrackNotificationCategory() {
        return mZTrackNotificationCategory;
    }

}
