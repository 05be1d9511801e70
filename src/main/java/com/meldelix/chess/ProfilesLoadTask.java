/*
 * Sorts a freshly loaded list of users against the loader's list in doInBackground. onPostExecute
 * then hands the result to the loader's profiles activity together with the loader's source id.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class ProfilesLoadTask extends BackgroundTask<Void,List<WFUser>>
{
	final ProfilesLoader loader;
	final List users;
	ProfilesLoadTask(ProfilesLoader loader, List users)
	{
		this.loader=loader; this.users=users;
	}
	@Override
	protected List<WFUser> doInBackground(Void... params)
	{
		// The first argument is the list the loader was built with and the second is the list that
		// just loaded.
		return ManagerLocator.getUserCenter().sortUsers(loader.users, users);
	}
	@Override
	protected void onPostExecute(List<WFUser> v)
	{
		loader.activity.applyUsers(loader.sourceId, v);
	}
}
