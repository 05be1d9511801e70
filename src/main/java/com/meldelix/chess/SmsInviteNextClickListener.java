package com.meldelix.chess;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.smsinvite.ChessSmsInviteActivity;

public class SmsInviteNextClickListener implements android.view.View.OnClickListener
{
	final ChessSmsInviteActivity activity;

	public SmsInviteNextClickListener(ChessSmsInviteActivity chessSmsInviteActivity)
	{
		this.activity = chessSmsInviteActivity;
	}

	@Override
	public void onClick(android.view.View v)
	{
		// The count is tracked as a string; for example, 3 selected contacts becomes "3".
		Integer contactCount = activity.getInviter().getSelectedContacts().size();
		// A missing extra counts as coming from game creation.
		boolean fromGameList = activity.getIntent().getBooleanExtra("from_game_list", false);
		ServiceLocator.getTracker().trackEventWithDetails("flows",
				"invite",
				"sms", "contact_list_next_button", "click",
				fromGameList ? "from_game_list" : "from_game_creation",
				contactCount.toString(),
				null, false);

		Fragment fragment = FragmentFactory.getInstance().createSmsSendFragment();

		// check if a player is joining the club
		if (activity.getIntent().getExtras() != null)
		{
			// Only a true "from_club" flag adds arguments; otherwise the send fragment gets none.
			if (activity.getIntent().getExtras().getBoolean("from_club"))
			{
				Bundle args = new Bundle();
				args.putBoolean("created_from_club", true);
				fragment.setArguments(args);
			}
		}


		// Animations apply only to operations added after them, so they must be set before
		// replace. The value from getContainerId is used as the container view id.
		// addToBackStack lets Back return to the contact list.
		final FragmentTransaction trans =
				activity.getSupportFragmentManager().beginTransaction();
		// first set the animations for the transition
		trans.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim,
				R.animator.back_enter_anim, R.animator.back_exit_anim);
		// then perform the replacement
		trans.replace(ChessSmsInviteActivity.getContainerId(activity),
				fragment)
				.addToBackStack(null)
				.commit();
        // also show the send button
		ChessSmsInviteActivity.activateSendMode(activity);
	}
}
