/*
 * Presents a public game as a game session. The game, its id and its moves come straight from the
 * wrapped WFPublicGame, and users are looked up by id through the user center on every call.
 * Player one is always the creator and player two the opponent.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

public class PublicGameEntry extends GameSession2 {

    public WFPublicGame publicGame;
    public PublicGameEntry(Context context, WFPublicGame publicGame)
    {
        // Passes two new empty lists to the base session, since every accessor overridden here
        // reads from publicGame instead.
        super(context, publicGame, new ArrayList<>(), new ArrayList<>());

        this.publicGame = publicGame;
    }

    @Override
    public void clearCachedUser()
    {
    }

    @Override
    public boolean isCreatorUser()
    {
        // True when the user who created the game is the one in the player-one seat.
        return this.publicGame.getCreatedByUserId() == this.publicGame.getPlayerOneId();
    }

    @Override
    public WFUser getCreator()
    {
        return AppServices2.getUserCenter().getUserById(this.publicGame.getPlayerOneId());
    }

    @Override
    public WFGame getGame()
    {
        return this.publicGame;
    }

    @Override
    public long getGameId()
    {
        return this.publicGame.getGameId();
    }

    @Override
    public List<WFMove> getMoves()
    {
        return this.publicGame.getMoves();
    }

    @Override
    public WFUser getOpponent()
    {
        return AppServices2.getUserCenter().getUserById(this.publicGame.getPlayerTwoId());
    }
}
