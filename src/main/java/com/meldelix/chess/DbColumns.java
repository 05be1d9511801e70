/*
 * Column-name lists for each stored table: users, chat messages, moves, games, key-value pairs,
 * inventory, per-game inventory, leaderboards and user stats. Every list starts with the "pk" key
 * column, followed by that table's data columns. As interface fields they are implicitly public,
 * static and final, so any class can read them through the interface.
 */
package com.meldelix.chess;

public interface DbColumns {
   /**
    * The user row mixes account data, progress (xp, level, coins), sync markers for games, chat
    * messages and moves, and social and sharing fields for Facebook and Twitter.
    */
   String[] USER_COLUMNS = new String[]{"pk", "user_id", "name", "email_address", "phone_number", "created_at", "last_signed_eula_date", "encoded_authentication", "custom_data", "user_xp", "user_level", "user_coin", "extended_user_data", "recent_opponents", "last_sync_game_date", "last_sync_chat_message_id", "last_sync_move_id", "last_game_active_date", "facebook_id", "facebook_name", "facebook_feed", "facebook_invite_feed", "facebook_is_new_game_started", "facebook_is_new_display_count", "facebook_is_new_first_display_date", "twitter_invite_text", "twitter_invite_brag", "twitter_brag_text", "twitter_brag_link", "custom_server_dialog", "word_game_active_game_count", "dapi_session_token", "google_id", "meldelix_account_id"};
   String[] CHAT_MESSAGE_COLUMNS = new String[]{"pk", "chat_message_id", "message", "code", "created_at", "user_id", "game_id"};
   /**
    * Unlike the other lists, the move timestamp column is spelled "createdAt" rather than
    * "created_at", so code that builds queries by column name must use it exactly as written here.
    */
   String[] MOVE_COLUMNS = new String[]{"pk", "move_id", "x1", "x2", "y1", "y2", "promoted", "game_id", "createdAt", "user_id", "move_index", "move_text", "board_checksum", "custom_properties", "data"};
   String[] GAME_COLUMNS = new String[]{"pk", "game_id", "opponent_id", "created_by_user_id", "created_at", "updated_at", "display_state", "num_nudges_sent_since_last_display_state_change", "current_display_state_viewed", "opponent_name", "was_match_making", "random_seed", "unread_message_count", "display_string", "accepted_invite", "game_data", "custom_data", "unviewed_nudge", "create_type", "days_left"};
   /**
    * Generic store in which each row pairs a "key" string with a "value".
    */
   String[] KEY_VALUE_COLUMNS = new String[]{"pk", "key", "value"};
   String[] INVENTORY_COLUMNS = new String[]{"pk", "inventory_key", "count"};
   /**
    * Links an inventory key to a game and a user, with "type" and "platform" columns describing
    * the entry.
    */
   String[] GAME_INVENTORY_COLUMNS = new String[]{"pk", "inventory_key", "game_id", "user_id", "type", "platform"};
   String[] LEADERBOARD_COLUMNS = new String[]{"pk", "board_name", "gwf_id", "global_rank", "social_rank", "score", "custom_data", "global_tight_rank", "global_loose_rank"};
   String[] USER_STATS_COLUMNS = new String[]{"pk", "user_id", "user_stats_blob"};
}
