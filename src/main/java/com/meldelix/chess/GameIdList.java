/*
 * An ArrayList of game ids that starts out holding initialId; size only sets the starting
 * capacity.
 */
package com.meldelix.chess;

import java.util.ArrayList;

public final class GameIdList extends ArrayList<Long>
{
	final long initialId;
	public GameIdList(int size, long initialId)
	{
		super(size);
		this.initialId=initialId;
		add(initialId);
	}
}
