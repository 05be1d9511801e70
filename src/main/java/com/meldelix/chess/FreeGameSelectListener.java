package com.meldelix.chess;

/**
 * Registered through SettingsAdapter.setItemClickListener. It receives the game stored in the
 * clicked view's tag.
 */
public interface FreeGameSelectListener {
	/**
	 * Called when a free game in the list is clicked.
	 * @param game    The game that was clicked.
	 */
	void onFreeGameSelected(PromotedGame game);
}
