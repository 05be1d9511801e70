/*
 * Builds a POST to the moves path for a MoveRequest. The request's extra parameters form the query
 * string, the move is sent as a JSON body, and a JSON reply is expected.
 */
package com.meldelix.chess;

class MoveSpec extends TaskParameters {
    final MoveRequest request;

    MoveSpec(MoveRequest p_Request) {
        super(p_Request);
        this.request = p_Request;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return this.request.buildUrlWithParams(
                ServiceLocator.getAppConfig().getString("ServerUrl", "http://localhost"),
                "moves", this.request.extraParams);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    @Override
    public String getBody() {
        // The body combines the source and target squares, the promotion, the move text, the game
        // id, both clocks and the move time. All of them are read from the request's fields each
        // time the body is built.
        return ManagerLocator.getJsonCodec().buildMoveBody(
                request.fromX,
                request.fromY,
                request.toX,
                request.toY,
                request.promotion,
                request.moveString,
                request.gameId,
                request.clockWhite,
                request.clockBlack,
                request.moveTime);
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
