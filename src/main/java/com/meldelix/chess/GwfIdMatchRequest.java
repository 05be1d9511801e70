/*
 * Looks up users by a list of numeric gwfIds. GwfIdMatchTask sends the ids, and the parser's
 * parseUsers turns the JSON array reply into WFUser objects.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class GwfIdMatchRequest extends ServerRequest<List<WFUser>> {
    /**
     * Read directly by the task, which needs it to be non-null.
     */
    final List<Long> gwfIds;

    public GwfIdMatchRequest(Context context,
                            List<Long> gwfIds,
                            RequestCallback<List<WFUser>> onComplete)
    {
        super(context, onComplete);
        this.gwfIds = gwfIds;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new GwfIdMatchTask(this);
    }

    @Override
    protected List<WFUser> parseJsonArray(JsonArray json)
    {
        return ManagerLocator.getParser().parseUsers(json);
    }
}
