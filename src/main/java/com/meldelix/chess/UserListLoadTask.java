/*
 * Task whose doInBackground asks the search fragment to load its candidate users. onPostExecute
 * stores the list as both the candidates and the shown users, attaches the adapter to the list
 * view and reruns the current search query against the new data.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.user.UserSearchFragment;

import java.util.List;

public class UserListLoadTask extends BackgroundTask<Void, List<WFUser>>
{
    final UserSearchFragment fragment;

    public UserListLoadTask(UserSearchFragment usersearchfragment)
    {
        fragment = usersearchfragment;
    }

    protected List<WFUser> doInBackground(Void... avoid)
    {
        return fragment.loadCandidateUsers();
    }

    protected void onPostExecute(List<WFUser> list)
    {
        fragment.setCandidateUsers(list);
        fragment.setUsers(list);
        fragment.getListView().setAdapter(fragment.getAdapter());
        fragment.searchUsers(fragment.getSearchQuery(), null);
    }
}
