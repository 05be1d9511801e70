/*
 * Server request that loads a list of users: getParameters supplies the GET request settings, and
 * parseJsonArray turns the JSON array response into WFUser objects, storing the list in result as
 * well as returning it.
 */
package com.meldelix.chess;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserListLoader extends ServerRequestTask<List<WFUser>> {
    public UserListLoader(Context context, ResponseCallback2<List<WFUser>> callback) {
        super(context, callback);
    }

    @Override
    public List<WFUser> parseJsonArray(JsonArray jsonArray) {
        List<WFUser> users = new ArrayList<>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            // Any exception inside one element, such as a missing key making Gson's get return
            // null, prints a stack trace and skips only that element.
            try {
                JsonObject obj = jsonArray.get(i).getAsJsonObject();
                long userID = obj.get("id").getAsLong();
                // Example: {"id":5,"name":null,"fb_id":0,"meldelix_account_id":null,"image":""}
                // becomes WFUser 5 named "?" with no Facebook id and no custom data, since 0 is
                // not positive and the image is empty.
                String userName = (obj.get("name").isJsonNull() ? "?" : obj.get("name").getAsString());
                long facebookID = 0;
                if (!obj.get("fb_id").isJsonNull()) {
                    facebookID = obj.get("fb_id").getAsLong();
                }
                if (!obj.get("meldelix_account_id").isJsonNull()) {
                    obj.get("meldelix_account_id").getAsLong();
                }
                String profileImageUrl = null;
                if (!obj.get("image").isJsonNull()) {
                    profileImageUrl = obj.get("image").getAsString();
                }
                WFUser user = new WFUser(userID, userName);
                if (facebookID > 0) {
                    user.setFacebookId(Long.toString(facebookID));
                }
                if (!TextUtils.isEmpty(profileImageUrl)) {
                    // Existing custom data is kept; a new map is created only when none is
                    // present.
                    Map<String, String> custom = user.getCustomData();
                    if (custom == null) {
                        custom = new HashMap<>();
                    }
                    custom.put("zProfileImageUrl", profileImageUrl);
                    user.setCustomData(custom);
                }
                users.add(user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result = users;
        return users;
    }

    @Override
    public NetworkTask<List<WFUser>>.RequestParams getParameters() {
        return new PlayingNowTask(this);
    }
}
