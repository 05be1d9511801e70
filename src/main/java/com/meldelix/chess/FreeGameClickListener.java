/*
 * Forwards a free-game tile click to the adapter's FreeGameSelectListener with the PromotedGame
 * kept in the view's tag.
 */
package com.meldelix.chess;

import android.view.View;

class FreeGameClickListener implements View.OnClickListener {
	final SettingsAdapter adapter;

	FreeGameClickListener(SettingsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// See if any one is actually registered.
		if (adapter.listener != null) {
			adapter.listener.onFreeGameSelected((PromotedGame)view.getTag());
		}
	}
}
