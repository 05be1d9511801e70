/*
 * Background filter that turns a query into the list the search fragment shows. A null or empty
 * query yields the candidate list itself. Otherwise the list opens with one fixed entry, either
 * the supplied user or a placeholder with id 0 named by the hint string, a space and the query,
 * followed by the matching candidates. onPostExecute publishes the result and refreshes the
 * adapter unless the task was cancelled.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.user.UserSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class UserSearchTask
    extends BackgroundTask<String, List<WFUser>>
{

    final UserSearchFragment fragment;
    final WFUser user;

    public UserSearchTask(UserSearchFragment usersearchfragment, WFUser wfuser)
    {
        fragment = usersearchfragment;
        user = wfuser;
    }

    protected List<WFUser> doInBackground(String... astring)
    {
        String s = astring[0];
        Object obj;
        if(s == null || s.length() == 0){
        	  obj = fragment.getCandidateUsers();
        } else {
	        obj = new ArrayList();
	        WFUser wfuser;
	        if(user != null)
            wfuser = user;
	        else
	        	  wfuser = new WFUser(0L,
	                (new StringBuilder()).append(fragment.getString(StringIds.game_create_search_box_hint)).append(" ").append(s).toString());
	        ((List) (obj)).add(0, wfuser);
	        
	        // Users whose name or display name matches the query, except the first entry's name
	        for(WFUser wfuser1 : fragment.getCandidateUsers())
	        {
	            // Matching is a case-insensitive substring test: the query ann matches a user
	            // named Joanne by name or by display name.
	            if(!wfuser1.getName().toLowerCase().contains(s.toLowerCase()) && !wfuser1.getDisplayName().toLowerCase().contains(s.toLowerCase())
	                    || wfuser1.getName().equalsIgnoreCase(wfuser.getName()))
	                continue;
	            ((List) (obj)).add(wfuser1);
	        }
        }
        return ((List) (obj));
    }

    protected void onPostExecute(List<WFUser> list)
    {
        if(!isCancelled()){
	        fragment.setUsers(list);
	        fragment.getAdapter().notifyDataSetChanged();
        }
    }
}
