/*
 * Asks the server to remove the user from the leaderboard and says whether to opt the user out.
 * LeaderboardRemoveSpec builds the call.
 */
package com.meldelix.chess;

import android.content.Context;

public class LeaderboardRemoveRequest extends ServerRequest<Void> {

    String optOutValue;

    public LeaderboardRemoveRequest(Context p_Context, boolean p_DoOptOut, RequestCallback<Void> p_Listener) {
        super(p_Context, p_Listener);

        // The flag is kept as the text "true" or "false" because it goes directly into a query
        // parameter.
        this.optOutValue = (p_DoOptOut) ? "true" : "false";
    }

    @Override
    protected TaskParameters createParameters() {
        return new LeaderboardRemoveSpec(this);
    }
}
