/*
 * Requests a new game against an optional opponent and posts the settings string as the body. The
 * task reads opponentId, creationType and createSubType when it builds the URL. The JSON reply
 * becomes a WFGame, parsed with the request's syncId. Server status codes for too many games or a
 * bad opponent map to specific ApiError values.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGame;

public class CreateGameRequest extends ServerRequest<WFGame> {
    final long opponentId;
    String createSubType;
    final String settings;
    /**
     * Must be set with setCreationType before the task builds its URL, which dereferences it.
     */
    WFGame.WFGameCreationType creationType;

    public CreateGameRequest(Context context,
                             long opponentId,
                             String settings,
                             RequestCallback<WFGame> onComplete)
    {
        super(context, onComplete);
        this.opponentId = opponentId;
        this.settings = settings;
    }

    @Override
    protected TaskParameters createParameters() {
        return new CreateGameTask(this);
    }

    @Override
    protected WFGame parseJsonObject(JsonObject obj) {
        // syncId is inherited and handed to the parser together with the object.
        return ManagerLocator.getParser().parseGame(obj, syncId);
   }

    @Override
    protected ApiError toErrorCode(int rc)
    {
        // Codes not listed, such as 500, fall through to the base mapping.
        switch (rc)
        {
        case 403:   // Forbidden - too many games
        case 412:   // Pre-condition failed - too many games
            return ApiError.TooManyGames;

        case 409:   // Conflict - too many games
            return ApiError.ServiceTooManyGames;

        case 422:   // Unprocessable entity - invalid opponent
            return ApiError.InvalidOpponent;

        default:
            return super.toErrorCode(rc);
        }
    }

    /** How the game came about; sent as its create_type. */
    public void setCreationType(WFGame.WFGameCreationType creationType)
    {
        this.creationType = creationType;
    }

    public WFGame.WFGameCreationType getCreationType()
    {
        return this.creationType;
    }

    public void setCreateSubType(String subType)
    {
        // Optional; the task sends it as create_sub_type only when it is non-empty.
        this.createSubType = subType;
    }


}
