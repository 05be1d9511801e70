package com.meldelix.chess;

/**
 * Immutable pair of a player id and the screen the profile was opened from.
 */
public class ProfileNavParams
{
	public final long playerId;
	public final ProfileSource source;
	
	public ProfileNavParams(long playerId, ProfileSource source)
	{
		this.playerId=playerId;
		this.source = source;
	}
}
