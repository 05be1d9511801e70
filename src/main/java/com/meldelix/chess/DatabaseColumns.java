/*
 * Lists the column names, in order, of each local table: users, chat messages, moves, games,
 * key-value pairs, inventory, per-game inventory, leaderboards and user stats. Every table starts
 * with a pk column.
 */
package com.meldelix.chess;

public interface DatabaseColumns
{
	/**
	 * Only the array reference is final; writing an element would change the column list for every
	 * reader, so treat these arrays as read-only.
	 */
	public static final String[] USER_COLUMNS = new String[] { "pk", "user_id", "name", "email_address", "phone_number", "created_at", "last_signed_eula_date", "encoded_authentication", "custom_data", "user_xp", "user_level", "user_coin", "extended_user_data", "recent_opponents", "last_sync_game_date", "last_sync_chat_message_id", "last_sync_move_id", "last_game_active_date", "facebook_id", "facebook_name", "facebook_feed", "facebook_invite_feed", "facebook_is_new_game_started", "facebook_is_new_display_count", "facebook_is_new_first_display_date", "twitter_invite_text", "twitter_invite_brag", "twitter_brag_text", "twitter_brag_link", "custom_server_dialog", "word_game_active_game_count", "dapi_session_token", "google_id", "meldelix_account_id" };
	public static final String[] CHAT_MESSAGE_COLUMNS = new String[] { "pk", "chat_message_id", "message", "code", "created_at", "user_id", "game_id" };
	/**
	 * Coordinates are listed x1, x2, y1, y2, and the creation time column is named createdAt here
	 * rather than created_at as in the other tables.
	 */
	public static final String[] MOVE_COLUMNS = new String[] { "pk", "move_id", "x1", "x2", "y1", "y2", "promoted", "game_id", "createdAt", "user_id", "move_index", "move_text", "board_checksum", "custom_properties", "data" };
	public static final String[] GAME_COLUMNS = new String[] { "pk", "game_id", "opponent_id", "created_by_user_id", "created_at", "updated_at", "display_state", "num_nudges_sent_since_last_display_state_change", "current_display_state_viewed", "opponent_name", "was_match_making", "random_seed", "unread_message_count", "display_string", "accepted_invite", "game_data", "custom_data", "unviewed_nudge", "create_type", "days_left" };
	public static final String[] KEY_VALUE_COLUMNS = new String[] { "pk", "key", "value" };
	public static final String[] INVENTORY_COLUMNS = new String[] { "pk", "inventory_key", "count" };
	public static final String[] GAME_INVENTORY_COLUMNS = new String[] { "pk", "inventory_key", "game_id", "user_id", "type", "platform" };
	/**
	 * Besides global_rank it keeps two more global rank columns, global_tight_rank and
	 * global_loose_rank, plus social_rank.
	 */
	public static final String[] LEADERBOARD_COLUMNS = new String[] { "pk", "board_name", "gwf_id", "global_rank", "social_rank", "score", "custom_data", "global_tight_rank", "global_loose_rank" };
	public static final String[] USER_STATS_COLUMNS = new String[] { "pk", "user_id", "user_stats_blob" };
}
