/*
 * Reacts to the first button of a create-game alert by showing a progress dialog and asking the
 * game service to create a game for the stored user, with the stored creation type and subtype.
 * The GameCreatedCallback built from this listener later dismisses that progress dialog and reads
 * the context and fragment kept here. The other buttons and cancelling do nothing.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public final class CreateGameDialogListener implements AlertResultCallback
{
	final Context context;
	final BaseDialogFragment fragment;
	final WFUser user;
	final WFGameCreationType gameType;
	final String gameSubtype;
	public CreateGameDialogListener(Context context, BaseDialogFragment fragment, WFUser user, WFGameCreationType gameType, String gameSubtype)
	{
		this.context=context;
		this.fragment=fragment;
		this.user=user;
		this.gameType=gameType;
		this.gameSubtype=gameSubtype;
	}

	@Override
	public void onFirstButton(int buttonId, String name)
	{
		String message = context.getString(R.string.game_creating);
		// Profiles_Creating_Game must stay the id that GameCreatedCallback dismisses on both
		// success and error, or the progress dialog is left open.
		WFNewAlertDialogFragment progress = WFNewAlertDialogFragment.createProgressDialog(context, DialogType.Profiles_Creating_Game.dialogOrdinal(), message);
		fragment.showDialog(progress);
		ManagerLocator.getGameService().createGame(user.getUserId(), new GameCreatedCallback(this), gameType, gameSubtype);
	}
	@Override
	public void onSecondButton(int buttonId, String text)
	{
	}
	@Override
	public void onThirdButton(int buttonId, String text)
	{
	}
	@Override
	public void onCancelled(int buttonId)
	{
	}
}
