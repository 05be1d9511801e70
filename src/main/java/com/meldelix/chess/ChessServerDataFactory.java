/*
 * Chess-specific server JSON parser built on ServerJsonParser. It drops Facebook-connected server
 * dialogs and makes the base parser create ChessUserStats. It fills that object's per-colour
 * results, move count and peak rating from the all_time block. It also replaces a leaderboard
 * score with a value unpacked from the upper bits of the raw score.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFUserStats;

public class ChessServerDataFactory extends ServerJsonParser {

	@Override
	public WFCustomServerDialog parseCustomServerDialog(String jsonData) {
		WFCustomServerDialog dialog = super.parseCustomServerDialog(jsonData);
		// Returning null suppresses this dialog type; every other type is passed through as the
		// base parser built it.
		if (dialog.getType() == WFCustomServerDialog.MessageType.FACEBOOK_CONNECTED) {
			return null;
		}
		return dialog;
	}

	@Override
	protected WFUserStats createUserStats(long id) {
		// parseUserStats below casts the base result to ChessUserStats, and that cast depends on
		// this factory method.
		return new ChessUserStats(id);
	}

	@Override
	public WFUserStats parseUserStats(JsonObject jData, String tag) {
		ChessUserStats stats = (ChessUserStats) super.parseUserStats(jData, tag);

		JsonObject jAllTime = JsonUtil.getJsonObject(jData, "all_time");
		// If all_time is missing, the chess fields keep their defaults. Inside it, each missing
		// key reads as 0 and each date as 0L.
		if (stats != null && jAllTime != null) {
			final String KEY_WINS_AS_WHITE = "wins_as_white";
			stats.winsAsWhite = JsonUtil.getInt(jAllTime, KEY_WINS_AS_WHITE, 0);

			final String KEY_LOSSES_AS_WHITE = "losses_as_white";
			stats.lossesAsWhite = JsonUtil.getInt(jAllTime, KEY_LOSSES_AS_WHITE, 0);

			final String KEY_DRAWS_AS_WHITE = "draws_as_white";
			stats.drawsAsWhite = JsonUtil.getInt(jAllTime, KEY_DRAWS_AS_WHITE, 0);

			final String KEY_WINS_AS_BLACK = "wins_as_black";
			stats.winsAsBlack = JsonUtil.getInt(jAllTime, KEY_WINS_AS_BLACK, 0);

			final String KEY_LOSSES_AS_BLACK = "losses_as_black";
			stats.lossesAsBlack = JsonUtil.getInt(jAllTime, KEY_LOSSES_AS_BLACK, 0);

			final String KEY_DRAWS_AS_BLACK = "draws_as_black";
			stats.drawsAsBlack = JsonUtil.getInt(jAllTime, KEY_DRAWS_AS_BLACK, 0);

			final String KEY_NUM_MOVES = "num_moves";
			stats.totalMoves = JsonUtil.getInt(jAllTime, KEY_NUM_MOVES, 0);

			final String KEY_PEAK_ELO = "peak_skill_rating";
			stats.peakElo = JsonUtil.getInt(jAllTime, KEY_PEAK_ELO, 0);

			final String KEY_PEAK_ELO_DATE = "peak_skill_rating_date";
			stats.peakEloDate = JsonUtil.getLong(jAllTime, KEY_PEAK_ELO_DATE, 0L);
		}

		return stats;
	}

	@Override
	protected WFLeaderboardEntry parseLeaderboardEntry(JsonObject jEntry, String tag) {
		WFLeaderboardEntry entry = super.parseLeaderboardEntry(jEntry, tag);

		final String KEY_SCORE = "score";
		final long mask = 0xffffL;
		long aEncoded = JsonUtil.getLong(jEntry, KEY_SCORE, 0L);
		// Bits 32 to 47 of the raw score hold the value. For example, 0x500000000 shifted right by
		// 32 and masked with 0xffff gives 5. A decoded 0 keeps the score the base parser set.
		int aDecoded = (int) ((aEncoded >> 32) & mask);
		if (aDecoded > 0)
			entry.setScore(aDecoded);

		return entry;
	}
}
