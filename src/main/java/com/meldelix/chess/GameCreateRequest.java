package com.meldelix.chess;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGame;

import java.util.HashMap;
import java.util.Map;

public class GameCreateRequest extends ServerRequestTask<WFGame> {
    public String createSubType;
    public final String gameKey;
    public final long opponentId;

    /**
     * Supplies the POST body, the JSON types and the query URL for creating a game.
     */
    public class Callback extends NetworkTask<WFGame>.RequestParams {
        private final GameCreateRequest request;

        public Callback(GameCreateRequest gameCreateRequest) {
            this.request = gameCreateRequest;
        }

        @Override
        public String isGzipEnabled() {
            // The body is built from gameKey alone. Opponent and create types travel in the URL.
            return ServiceRegistry.getInstance().buildCreateGameBody(GameCreateRequest.getGameKey(this.request));
        }

        @Override
        public ResponseType getBodyType() {
            return ResponseType.JSON;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public String executeRequest() {
            // create_sub_type is sent only when non-empty, and swap_creator=1 only for
            // DeferredRound. opponent_id is sent only when it is positive, so 0 or a negative
            // value means no opponent.
            Map<String, String> params = new HashMap<>();
            params.put("game_type", this.request.getGameType());
            params.put("create_type", this.request.getGameCreationType().zTrackString());
            if (!TextUtils.isEmpty(GameCreateRequest.getCreateSubType(this.request))) {
                params.put("create_sub_type", GameCreateRequest.getCreateSubType(this.request));
            }
            if (WFGame.WFGameCreationType.DeferredRound == this.request.getGameCreationType()) {
                params.put("swap_creator", "1");
            }
            if (GameCreateRequest.getOpponentId(this.request) > 0) {
                params.put("opponent_id", String.valueOf(GameCreateRequest.getOpponentId(this.request)));
            }
            return this.request.buildUrl(AnalyticsTracker.getConfig().getString("ServerUrl", "http://localhost"), "games", params);
        }
    }

    /**
     * createSubType is not set here. setCreateSubType must run before the URL is built, or the
     * value is left out.
     */
    public GameCreateRequest(Context context, long opponentId, String gameKey, ResponseCallback2<WFGame> serviceCallback) {
        super(context, serviceCallback);
        this.opponentId = opponentId;
        this.gameKey = gameKey;
    }

    @Override
    public WFGame parseJsonObject(JsonObject jsonObject) {
        return ServiceRegistry.getInstance().parseGame(jsonObject, this.requestId);
    }

    @Override
    public NetworkTask<WFGame>.RequestParams getParameters() {
        return new Callback(this);
    }

    @Override
    public ApiError toFailureKind(int i) {
        // 412 and 403 map to TooManyGames, 422 to InvalidOpponent and 409 to ServiceTooManyGames.
        // Any other code goes to the superclass mapping.
        if (i != 412 && i != 403) {
            if (i == 422) {
                return ApiError.InvalidOpponent;
            }
            if (i != 409) {
                return super.toFailureKind(i);
            }
            return ApiError.ServiceTooManyGames;
        } else {
            return ApiError.TooManyGames;
        }
    }

    public void setCreateSubType(String str) {
        this.createSubType = str;
    }

    /**
     * These static accessors give the inner Callback access to the request's fields.
     */
    public static String getCreateSubType(GameCreateRequest gameCreateRequest) {
        return gameCreateRequest.createSubType;
    }

    public static long getOpponentId(GameCreateRequest gameCreateRequest) {
        return gameCreateRequest.opponentId;
    }

    public static String getGameKey(GameCreateRequest gameCreateRequest) {
        return gameCreateRequest.gameKey;
    }
}
