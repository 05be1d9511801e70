/*
 * Callback receiving a user's location JSON, which may be null.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

public interface LocationListener {
    public void onLocationLoaded(WFUser user, JsonObject location);
}
