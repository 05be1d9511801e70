/*
 * Looks up users by a list of fbIds. FbIdMatchTask sends the ids to the server, and
 * parseGwfFacebookUsers turns the JSON array reply into WFUser objects.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class FbIdMatchRequest extends ServerRequest<List<WFUser>> {
    /**
     * Read directly by the task, which needs it to be non-null.
     */
    final List<String> fbIds;

    public FbIdMatchRequest(Context context,
                            List<String> fbIds,
                            RequestCallback<List<WFUser>> onComplete)
    {
        super(context, onComplete);
        this.fbIds = fbIds;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new FbIdMatchTask(this);
    }

    @Override
    protected List<WFUser> parseJsonArray(JsonArray json)
    {
        return ManagerLocator.getParser().parseGwfFacebookUsers(json);
    }
}
