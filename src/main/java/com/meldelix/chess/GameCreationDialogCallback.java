/*
 * Button handler for the discover list's game-creation dialog about one user. The first button
 * opens that user's profile. The second shows a progress dialog and asks the game manager to
 * create a discover game, with the result handled by GameCreationCompleteListener. The third
 * button and a cancel both log the same cancel event. The completion listener reads the fragment
 * and context fields through this object.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.friends.ChessDiscoverListFragment;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class GameCreationDialogCallback implements AlertResultCallback{
	
	final ChessDiscoverListFragment fragment;
	final Context context;
	final WFUser user;
	
	public GameCreationDialogCallback(ChessDiscoverListFragment fragment, Context context, WFUser user){
		this.fragment = fragment;
		this.context = context;
		this.user = user;
	}

	@Override
	public void onFirstButton(int requestCode, String message) {
		ChessDiscoverListFragment.showProfiles(fragment, user);
		AnalyticsTracker.getInstance().trackEvent("flows", "friends_list", "discover", "game_creation_profile_dialog", "view_profile", null, null);		
	}

	@Override
	public void onSecondButton(int requestCode, String message) {
		// The progress dialog is keyed by the ordinal of ContactListFragment_GameCreate, which is
		// the key the completion listener uses to dismiss it on success or error.
		fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(context, DialogKey.ContactListFragment_GameCreate.ordinal(),
                fragment.getString(R.string.game_creating)));
		// The dialog stays up after this returns; it closes only when GameCreationCompleteListener
		// gets onComplete or onError.
		ManagerLocator.getGameManager().createGame(user.getUserId(), new GameCreationCompleteListener(this), WFGameCreationType.Discover);
	}

	@Override
	public void onThirdButton(int requestCode, String message) {
		logCancel();
	}

	@Override
	public void onCancelled(int requestCode) {
		logCancel();
	}
	
	/**
	 * Shared by the third button and by dialog cancel, so both record an identical cancel event.
	 */
	private void logCancel(){
		AnalyticsTracker.getInstance().trackEvent("flows", "friends_list", "discover", "game_creation_profile_dialog", "cancel", null, null);
	}

}
