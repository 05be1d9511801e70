/*
 * Presents a public game to the move-history base class. The game, its moves and its ID come from
 * the wrapped public game. Player one is reported as the current user and player two as the
 * opponent, and marking the game corrupted does nothing.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

public class PublicGameAdapter extends GameMoveHistory {

	WFPublicGame publicGame;
	
	public PublicGameAdapter(Context context, WFPublicGame publicGame) {
		// Both lists start empty, and getMoves does not read them.
		super(context, publicGame, new ArrayList<>(), new ArrayList<>());
		this.publicGame = publicGame;
	}
	
	@Override
	public WFGame getGame() {
		return this.publicGame;
	}
	
	@Override
	public List<WFMove> getMoves() {
		return this.publicGame.getMoves();
	}
	
	@Override
	public boolean isPlayerWhite() {
		// True only when player one is the one who created the game.
		return this.publicGame.getCreatedByUserId() == this.publicGame.getPlayerOneId(); 
	}
	
	@Override
	public void markCorrupted() {}
	
	@Override
	public long getGameId() {
		return publicGame.getGameId();
	}
	
	@Override
	public WFUser getCurrentUser() {
		return ManagerLocator.getUserCache().getUser(this.publicGame.getPlayerOneId());
	}
	
	@Override
	public WFUser getOpponent() {
		return ManagerLocator.getUserCache().getUser(this.publicGame.getPlayerTwoId());
	}

}
