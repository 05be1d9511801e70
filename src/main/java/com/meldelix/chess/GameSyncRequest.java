/*
 * Fetches one game's state by id and parses the JSON object into a WFRemoteServiceSyncResult
 * tagged with the inherited syncId. GameSyncTask2 builds the GET.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

public class GameSyncRequest extends ServerRequest<WFRemoteServiceSyncResult> {
    final long gameId;

    public GameSyncRequest(Context context, long gameId, RequestCallback<WFRemoteServiceSyncResult> onComplete)
    {
        super(context, onComplete);
        this.gameId = gameId;
    }

    @Override
    protected TaskParameters createParameters() {
        return new GameSyncTask2(this);
    }

    @Override
    protected WFRemoteServiceSyncResult parseJsonObject(JsonObject obj)
    {
        return ManagerLocator.getParser().parseRemoteSyncResult(obj, syncId);
    }
}
