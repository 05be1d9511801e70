/*
 * An ArrayList built to hold a single string, the decimal form of the id it is given (42 becomes
 * ["42"]), along with the creating callback and the id itself.
 */
package com.meldelix.chess;

import java.util.ArrayList;

class TimestampList extends ArrayList<String> {
	TimestampList(LeaderboardResetCallback cb, long id){
		super();
		owner = cb;
		timestamp = id;
		add(String.valueOf(timestamp));
	}
	final LeaderboardResetCallback owner;
	final long timestamp;
}
