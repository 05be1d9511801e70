/*
 * Looks up users by a list of ids scoped by snid. IdMatchTask puts both values in the query, and
 * parseUsers turns the JSON array reply into WFUser objects.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class IdMatchRequest extends ServerRequest<List<WFUser>> {
    /**
     * Sent unchanged as the snid query value.
     */
    final String snid;
    final List<String> ids;

    public IdMatchRequest(Context context,
                          String snid,
                          List<String> ids,
                          RequestCallback<List<WFUser>> onComplete)
   {
        super(context, onComplete);
        this.snid = snid;
        this.ids = ids;
    }

    @Override
    protected TaskParameters createParameters() {
        return new IdMatchTask(this);
    }

    @Override
    protected List<WFUser> parseJsonArray(JsonArray json)
    {
        return ManagerLocator.getParser().parseUsers(json);
    }
}
