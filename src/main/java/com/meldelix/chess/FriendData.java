/*
 * A plain holder for the player's friend state: id sets for active players, opponents, friends,
 * blocked users and suggestions, game results keyed by id, and a loaded flag. The constructor
 * stores the caller's sets and array as they are, without copying them, so changes on either side
 * are shared.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;

import java.util.Set;

public class FriendData
{
	public Set<Long> activeIds;
	public Set<Long> opponentIds;
	public Set<Long> friendIds;
	public Set<Long> blockedIds;
	public LongSparseArray<GameResult> boards;
	public Set<Long> suggestedIds;
	public boolean loaded;

	public FriendData(Set<Long> active, Set<Long> opponents, Set<Long> friends, Set<Long> blocks, LongSparseArray<GameResult> results, Set<Long> suggestions, boolean isLoaded)
	{
		activeIds = active;
		opponentIds = opponents;
		friendIds = friends;
		blockedIds = blocks;
		boards = results;
		suggestedIds = suggestions;
		loaded = isLoaded;
	}
}
