/*
 * Plain data holder for one upgrade-prompt entry, filled by MigrationDialogManager from the config
 * JSON and read by the dialog and its click listener.
 */
package com.meldelix.chess;

import org.json.JSONObject;

class MigrationInfo {
    public int migrationVersion;
    public int minAppVersion;
    public int maxAppVersion;
    public int maxDailyViews;
    public int maxTotalViews;
    public JSONObject localizedContent;
    public String title;
    public String message;
    public String buttonText;
    public String internalUri;
    public String externalUri;
}
