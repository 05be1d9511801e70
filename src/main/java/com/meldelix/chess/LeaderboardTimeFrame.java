/*
 * Lists the leaderboard time frames, each with a localized display title and a short internal name
 * ("curr", "prev", "all"). forValue maps an ordinal back to its constant.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

public enum LeaderboardTimeFrame {
	/**
	 * The titles are read from the application instance during class initialization, so the enum
	 * must not be touched before that instance exists.
	 */
	ThisWeek (WFApplication.getInstance().getString(StringIds.LeaderboardThisWeek), "curr"),
	LastWeek (WFApplication.getInstance().getString(StringIds.LeaderboardLastWeek), "prev"),
	AllTime (WFApplication.getInstance().getString(StringIds.LeaderboardAllTime), "all");
	
	LeaderboardTimeFrame(String displayName, String internalName) {
		mDisplayString = displayName;
		mName = internalName;
	}
	
	public final String mDisplayString;
	public final String mName;
	
	private static final Map<Integer, LeaderboardTimeFrame> sByOrdinal = new HashMap<Integer, LeaderboardTimeFrame>();
	static {
		for (LeaderboardTimeFrame lbst : values()) {
			sByOrdinal.put(lbst.ordinal(), lbst);			
		}
	}
	
	/**
	 * forValue(2) gives AllTime, and an unknown ordinal gives null.
	 */
	public static LeaderboardTimeFrame forValue(int value) {
		return sByOrdinal.get(value);
	}	
}
