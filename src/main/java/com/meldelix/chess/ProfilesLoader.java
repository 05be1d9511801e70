/*
 * Listens to a users load for the profiles activity. Loaded users go through a ProfilesLoadTask,
 * which sorts them against the list given here and applies them with sourceId. A failure shows the
 * error message on the activity.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class ProfilesLoader implements UsersLoadListener
{
	final ChessProfilesActivity activity;
	final List users;
	final long sourceId;
	public ProfilesLoader(ChessProfilesActivity activity, List users, long sourceId)
	{
		this.activity=activity;
		this.users=users;
		this.sourceId=sourceId;
	}

	@Override
	public void onUsersLoaded(List<WFUser> loaded)
	{
		new ProfilesLoadTask(this, loaded).execute();
	}

	@Override
	public void onFailure(ApiError error, String errorMessage)
	{
		activity.showError(errorMessage);			
	}
}
