/*
 * Lists the metrics a leaderboard can rank by, each with a display title, a short internal name
 * and an icon resource. forValue maps an ordinal back to its constant.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

public enum LeaderboardMetric {
	
	/**
	 * The titles are resolved through the application instance when the enum class first loads, so
	 * that instance must exist before any metric is used.
	 */
	Score (WFApplication.getInstance().getString(StringIds.LeaderboardButtonTitleScore), "points_", DrawableResources.icon_leaderboard_score),
	Distance (WFApplication.getInstance().getString(StringIds.LeaderboardButtonTitleMeters), "distance_", DrawableResources.icon_leaderboard_meters),
	Stars (WFApplication.getInstance().getString(StringIds.LeaderboardButtonTitleStars), "stars_", DrawableResources.icon_leaderboard_star);
	
	LeaderboardMetric(String displayName, String name, int resId) {
		mResourceId = resId;
		mDisplayString = displayName;
		mName = name;
	}
	
	public final int mResourceId;	
	public final String mName;
	public final String mDisplayString;
	
	private static final Map<Integer, LeaderboardMetric> sByOrdinal = new HashMap<Integer, LeaderboardMetric>();
	static {
		for (LeaderboardMetric lb : values()) {
			sByOrdinal.put(lb.ordinal(), lb);			
		}
	}
	
	/**
	 * forValue(1) gives Distance, and an ordinal outside 0 to 2 gives null.
	 */
	public static LeaderboardMetric forValue(int value) {
		return sByOrdinal.get(value);
	}

}
