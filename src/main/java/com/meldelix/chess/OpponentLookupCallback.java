/*
 * Completes the opponent lookup that follows game creation. Both success and error finish the flow
 * by completing the creator's callback with the game, so a failed lookup never fails the creation.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class OpponentLookupCallback implements ServiceCallback
{
    final GameCreateCallback3 outer;
    final WFGame game;

    OpponentLookupCallback(GameCreateCallback3 outer, WFGame game)
    {
        this.outer = outer;
        this.game = game;
    }

    @Override
    public void onComplete(Object result)
    {
        // The result is cast to a list of users; the users themselves are not used here.
        onOpponentsFetched((List<WFUser>)result);
    }

    @Override
    public void onError(final ErrorCode errorCode, final String message)
    {
        // the opponent lookup failed, but the game itself was created
        outer.callback.onComplete(game);
    }

    public void onOpponentsFetched(final List<WFUser> users) 
    {
        outer.callback.onComplete(game);
    }
}
