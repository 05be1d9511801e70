/*
 * Fetches the users offered as playing-now candidates: PlayingNowCandidatesRequest asks for a JSON
 * array, and parseJsonArray turns each element into a WFUser, skipping elements that fail to
 * parse.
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

public class PlayingNowCandidatesLoader extends ServerRequest<List<WFUser>> {

    public PlayingNowCandidatesLoader(Context context, RequestCallback<List<WFUser>> callback) {
        super(context, callback);
    }

    @Override
    protected TaskParameters createParameters() {
        return new PlayingNowCandidatesRequest(this);
    }

    @Override
    protected List<WFUser> parseJsonArray(JsonArray array) {

        int count = array.size();

        List<WFUser> retval = new ArrayList<WFUser>(count);

        // Each element is parsed inside its own try, so a bad entry is printed and dropped and the
        // list can end up shorter than the array.
        for (int i = 0; i < count; i++) {
            try {
                JsonObject o = array.get(i).getAsJsonObject();

                // Gson's get returns null for an absent key, so missing any of the five keys
                // throws and drops the element; only JSON nulls get the fallbacks below.
                final long id = o.get("id").getAsLong();
                final String name = o.get("name").isJsonNull() ? "?" : o.get("name").getAsString();
                final long fb_id = o.get("fb_id").isJsonNull() ? 0 : o.get("fb_id").getAsLong();
                final long zid = o.get("meldelix_account_id").isJsonNull() ? 0 : o.get("meldelix_account_id").getAsLong();
                final String profileUrl = o.get("image").isJsonNull() ? null : o.get("image").getAsString();

                WFUser wfuser = new WFUser(id, name);
                // Example: id 5, name null, fb_id 123 and image "" give user 5 named "?" with
                // Facebook id "123" and no custom data, since only positive ids and non-empty URLs
                // are stored.
                if (fb_id > 0) {
                    wfuser.setFacebookId(Long.toString(fb_id));
                }
                if (!TextUtils.isEmpty(profileUrl)) {
                    Map<String, String> customData = wfuser.getCustomData();
                    if (customData==null) {
                        customData = new HashMap<String, String>();
                    }
                    customData.put("zProfileImageUrl", profileUrl);
                    wfuser.setCustomData(customData);
                }

                retval.add(wfuser);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result = retval;
        return result;
    }
}
