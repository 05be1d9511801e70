/*
 * Holds one move in an online game: source and target squares, promotion, time, move number, flags
 * and player, plus query parameters. getParameters wraps it in a PostMoveRequest, which reads
 * these fields through the static getters to build the URL and JSON body. The server reply is
 * parsed from its "move" object into a WFMove.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.HashMap;
import java.util.Map;

/**
 * Request used to perform a move on an online game.
 */
public class MoveRequest extends ServerRequestTask<WFMove> {
    public final int gameId;
    public final int fromX;
    public final int fromY;
    public final int toX;
    public final int toY;
    public final String promotion;
    public final long moveTime;
    public final int moveNumber;
    public final int flags;
    public final int playerId;
    public Map<String, String> params;

    public MoveRequest(Context context, int gameId, int fromX, int fromY, int toX, int toY, String promotion, long moveTime, int moveNumber, int flags, int playerId, Map<String, String> params, ResponseCallback2<WFMove> callback) {
        super(context, callback);
        this.gameId = gameId;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.promotion = promotion;
        this.moveTime = moveTime;
        this.moveNumber = moveNumber;
        this.flags = flags;
        this.playerId = playerId;
        this.params = params;
        // A null map is replaced, so the put below cannot fail. A caller's map is changed in place
        // and afterwards holds the platform key too.
        if (params == null) {
            this.params = new HashMap<String, String>();
        }

        // Overwrites any platform value the caller supplied.
        this.params.put("platform", "android");
    }

    @Override
    public WFMove parseJsonObject(JsonObject response) {
        // Only the "move" object of the response is passed to the model factory.
        return ServiceRegistry.getModelFactory().parseMove(JsonFields.getObject(response, "move"));
    }

    // HTTP 412 marks a move the server rejected as invalid.
    @Override
    public ApiError toFailureKind(int status) {
        switch (status) {
            case 412:
                return ApiError.InvalidMove;
            default:
                return super.toFailureKind(status);
        }
    }

    /**
     * These static getters give PostMoveRequest read access to every field it serializes.
     */
    public static Map getParams(MoveRequest instance) {
        return instance.params;
    }

    public static int getGameId(MoveRequest instance) {
        return instance.gameId;
    }

    public static int getPlayerId(MoveRequest instance) {
        return instance.playerId;
    }

    public static int getFromX(MoveRequest instance) {
        return instance.fromX;
    }

    public static int getFromY(MoveRequest instance) {
        return instance.fromY;
    }

    public static int getToX(MoveRequest instance) {
        return instance.toX;
    }

    public static int getToY(MoveRequest instance) {
        return instance.toY;
    }

    public static String getPromotion(MoveRequest instance) {
        return instance.promotion;
    }

    public static long getMoveTime(MoveRequest instance) {
        return instance.moveTime;
    }

    public static int getMoveNumber(MoveRequest instance) {
        return instance.moveNumber;
    }

    public static int getFlags(MoveRequest instance) {
        return instance.flags;
    }

    @Override
    public NetworkTask<WFMove>.RequestParams getParameters() {
        // Each call creates a new PostMoveRequest bound to this task.
        return new PostMoveRequest(this);
    }
}
