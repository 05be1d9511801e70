/*
 * API request with no result that asks the server to unmute a list of player ids;
 * UnmuteRequestConfig supplies its URL and method.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.List;

public class UnmuteRequest extends BaseApiRequest<Void> {

    public final static String UNMUTE_PATH = String.format("/%s/unmute_players", "siwf-networkaccount");

    public List<Long> playerIds;

    public UnmuteRequest(Context mCtx, ResponseCallback2<Void> cb, List<Long> playerIds) {
        super(mCtx, cb);
        this.playerIds = playerIds;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new UnmuteRequestConfig(this);
    }
}
