/*
 * Lists the places a profile can be opened from. Each constant carries an analytics taxonomy
 * family, the game creation type for starting a game from that profile, and a creation subtype.
 * MAIN_NAV and DEBUG have neither type nor subtype, and FRIENDS has a subtype but no type.
 * LEADERBOARD and LEADERBOARD_TOP100 share all three values, so only the constant itself tells
 * them apart.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;

/**
 * ProfileNavParams turns a constant into the profiles screen's IncomingSource through name() and
 * valueOf. A constant added or renamed here needs a match of the same name there, or valueOf
 * throws IllegalArgumentException.
 */
public enum ProfileSource
{
	MAIN_NAV("from_main_nav", null, null),
	PLAYING_NOW("from_playing_now", WFGameCreationType.PlayingNow, "from_profile"),
	GAME_LIST("from_game_list", WFGameCreationType.Rematch, "from_profile_on_game_list"),
	GAME_BOARD("from_game_board", WFGameCreationType.Rematch, "from_profile_on_game_board"),
	FRIENDS("from_friends", null, "from_profile"),
	DISCOVER("from_discover", WFGameCreationType.Discover, "from_profile"),
	LEADERBOARD("from_leaderboard", WFGameCreationType.LeaderboardList, "from_profile"),
	LEADERBOARD_TOP100("from_leaderboard", WFGameCreationType.LeaderboardList, "from_profile"),
	ALL_RIVALS("from_all_rivals_list", WFGameCreationType.Rival, "from_profile"),
	RIVALS("from_rivals", WFGameCreationType.Rival, "from_profile"),
	GAME_NAV_ON_PROFILE("from_game_nav_on_profile", WFGameCreationType.GameNav, "from_profile"),
	GAME_NAV("from_game_nav", WFGameCreationType.GameNav, "from_profile"),
	GAME_NAV_BOARD("from_game_nav_board", WFGameCreationType.GameNav, "from_profile"),
	CHAT("from_chat", WFGameCreationType.Rematch, "from_profile"),
	USER_SEARCH("from_user_search", WFGameCreationType.UserName, "from_profile"),
	/**
	 * The two club constants use family strings without the from_ prefix used by the rest.
	 */
	CLUB_CHAT("chat", WFGameCreationType.Guild, "from_profile"),
	CLUB_MEMBER_LIST("member_list", WFGameCreationType.Guild, "from_profile"),
	DEBUG("debug", null, null);
	
	public final String TAXONOMY_FAMILY;
	public final WFGameCreationType GAME_CREATE_TYPE;
	public final String GAME_CREATE_SUBTYPE;
	
	ProfileSource(String taxonomyFamily, WFGameCreationType gameCreateType, String gameCreateSubtype)
	{
		this.TAXONOMY_FAMILY = taxonomyFamily;
		this.GAME_CREATE_TYPE = gameCreateType;
		this.GAME_CREATE_SUBTYPE = gameCreateSubtype;
	}
}
