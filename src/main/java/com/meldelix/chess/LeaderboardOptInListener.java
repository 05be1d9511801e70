/*
 * Reacts to the leaderboard opt-in checkbox. Opting in calls ChessSession.optIn at once and
 * accepts the change. Opting out first shows a confirmation dialog and rejects the change, so the
 * box stays checked. OptOutConfirmListener unchecks it and calls optOut only when the first button
 * is pressed. Both paths share a LeaderboardOptInCallback that carries the requested value. On
 * success it stores that value under leaderboard_show_user. On error it stores the opposite value
 * and RevertOptInRunnable resets the box.
 */
package com.meldelix.chess;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import androidx.fragment.app.FragmentActivity;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class LeaderboardOptInListener implements Preference.OnPreferenceChangeListener
{
	final GamePreferences helper;
	final CheckBoxPreference optInPreference;

	LeaderboardOptInListener(GamePreferences helper, CheckBoxPreference optInPreference)
	{
		this.helper = helper;
		this.optInPreference = optInPreference;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newVal)
	{
		// A CheckBoxPreference reports its new value as a Boolean, which is unboxed here.
		final boolean newValue = (Boolean) newVal;
		// The callback is built before branching so that both the opt-in call and the confirmation
		// listener report the same requested value.
		LeaderboardOptInCallback callback = new LeaderboardOptInCallback(this, newValue);

		if (!newValue)
		{
			// they're trying to opt out.  Pop a warning dialog
			WFNewAlertDialogFragment dialog;
			WFNewAlertDialogFragment.Builder builder =
					new WFNewAlertDialogFragment.Builder(helper.context, DialogKey.LeaderboardFragment_SwitchView.ordinal());
			builder.setTitle(helper.context.getResources().getText(R.string.options_opt_out_leaderboard_title));
			builder.setMessage(helper.context.getResources().getText(R.string.options_opt_out_leaderboard_description));
			builder.setPositiveButton(helper.context.getResources().getText(R.string.
					options_opt_out_leaderboard_positive_button_title));
			builder.setNegativeButton(helper.context.getResources().getText(R.string.general_cancel));
			dialog = builder.build();
			dialog.show(((FragmentActivity) helper.activity).getSupportFragmentManager(),
					"leaderboardPreferencesOptOutConfirmationDialog");
			// The listener is attached after show, so a click before this line would not reach
			// OptOutConfirmListener.
			dialog.setListener(new OptOutConfirmListener(this, callback));
			// Returning false keeps the checkbox checked while the dialog is open; cancelling
			// leaves it checked.
			return false;
		}
		else
		{
			// they're opting in
			ChessSession.getInstance().optIn(callback);
			// Returning true lets the checkbox show the new state at once; a later error reverts
			// it through the callback.
			return true;
		}
	}
}
