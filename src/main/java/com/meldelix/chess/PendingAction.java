package com.meldelix.chess;

/**
 * Kinds of footer prompt; NONE marks that no prompt is current.
 */
enum PendingAction {
	NONE,
	END_GAME,
	PROMOTE,
	DRAW_RESPONSE,
	CONFIRM_SUBMIT,
	CONFIRM_RESIGN,
	CONFIRM_OFFER_DRAW,
	CONFIRM_GAME_INVITE,
	CLAIM_DRAW_50_MOVE_RULE,
	CLAIM_DRAW_THREEFOLD_REPETITION,
	GRAVEYARD
}
