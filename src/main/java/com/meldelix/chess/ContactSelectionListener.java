package com.meldelix.chess;

import com.meldelix.chess.ui.smsinvite.ChessSmsInviteFragment;

/**
 * Wraps another toggle listener and adds tracking.
 */
public class ContactSelectionListener implements InviteToggleListener
{
	final ChessSmsInviteFragment fragment;
	final InviteToggleListener delegate;

	public ContactSelectionListener(ChessSmsInviteFragment chessSmsInviteFragment,
	                                InviteToggleListener delegate)
	{
		this.fragment = chessSmsInviteFragment;
		this.delegate = delegate;
	}

	@Override
	public void onInviteToggled(InviteContact contact, boolean selected)
	{
		// pass the toggle on to the delegate, then track it
		delegate.onInviteToggled(contact, selected);
		// Tracking runs after the delegate, so it is skipped if the delegate throws. The contact's
		// details are not part of the event.
		ServiceLocator.getTracker().trackEventWithDetails("flows",
				"invite", "sms", (selected) ? "select_contact" : "deselect_contact",
				"click", fragment.isFromGameList() ? "from_game_list" : "from_game_creation",
				null, null, false);
	}
}
