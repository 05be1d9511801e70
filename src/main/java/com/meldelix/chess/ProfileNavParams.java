package com.meldelix.chess;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;

/**
 * Immutable pair of a player id and the screen the profile was opened from. The profiles screen
 * reads it as its own ProfileSource, with the entry point of the same name.
 */
public class ProfileNavParams extends ChessProfilesActivity.ProfileSource
{
	public final long playerId;
	public final ProfileSource source;
	
	public ProfileNavParams(long playerId, ProfileSource source)
	{
		super(playerId, source == null ? null : ChessProfilesActivity.ProfileSource.IncomingSource.valueOf(source.name()));
		this.playerId=playerId;
		this.source = source;
	}
}
