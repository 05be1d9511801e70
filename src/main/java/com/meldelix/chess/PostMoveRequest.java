/*
 * Describes how a move is sent: a POST to "<ServerUrl>/moves" with the move request's parameters
 * passed to buildUrl. The body is the JSON string built by serializeMove from the ten move fields.
 * It is returned from isGzipEnabled, and both the body and the response are typed JSON.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

/**
 * Provides the URL and request body for posting a move.
 */
public class PostMoveRequest extends NetworkTask<WFMove>.RequestParams {

    public final MoveRequest moveRequest;

    public PostMoveRequest(MoveRequest moveRequest) {
        // The qualified super call makes moveRequest the enclosing NetworkTask of this inner
        // RequestParams.
        moveRequest.super();
        this.moveRequest = moveRequest;
    }

    @Override
    public String executeRequest() {
        String append = "moves";
        // Falls back to localhost when the config has no ServerUrl entry.
        String baseUrl = AnalyticsTracker.getConfig().getString("ServerUrl", "http://localhost");
        return moveRequest.buildUrl(baseUrl, append, MoveRequest.getParams(moveRequest));
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String isGzipEnabled() {
        // The argument order must match serializeMove's parameters: game id, from x and y, to x
        // and y, promotion, time, move number, flags, player.
        return ServiceRegistry.getModelFactory().serializeMove(MoveRequest.getGameId(moveRequest), MoveRequest.getFromX(moveRequest), MoveRequest.getFromY(moveRequest), MoveRequest.getToX(moveRequest), MoveRequest.getToY(moveRequest), MoveRequest.getPromotion(moveRequest), MoveRequest.getMoveTime(moveRequest), MoveRequest.getMoveNumber(moveRequest), MoveRequest.getFlags(moveRequest), MoveRequest.getPlayerId(moveRequest));
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }
}
