package com.meldelix.chess;

import android.content.Context;

import java.util.List;

public class MuteRequest extends BaseApiRequest<Void> {

    /**
     * Gives "/siwf-networkaccount/mute_players", which MuteRequestConfig appends to the API
     * base URL.
     */
    public final static String MUTE_PATH = String.format("/%s/mute_players", "siwf-networkaccount");

    public List<Long> playerIds;

    public MuteRequest(Context mCtx, ResponseCallback2<Void> cb, List<Long> playerIds) {
        super(mCtx, cb);
        this.playerIds = playerIds;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new MuteRequestConfig(this);
    }
}
