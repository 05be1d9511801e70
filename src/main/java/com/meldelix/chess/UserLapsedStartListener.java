/*
 * Start-button handler for the lapsed-users fragment that collects the users whose items are
 * checked, logs how many were chosen and returns them to the fragment. When nothing is checked it
 * only shows a long toast (duration 1 is LENGTH_LONG).
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.user.UserLapsedFragment;

import java.util.ArrayList;
import java.util.List;

public class UserLapsedStartListener implements View.OnClickListener
{
    final UserLapsedFragment fragment;

    public UserLapsedStartListener(UserLapsedFragment userlapsedfragment)
    {
        fragment = userlapsedfragment;
    }

    public void onClick(View view)
    {
        List<WFUser> list = new ArrayList<WFUser>();

        if(UserLapsedFragment.getItems(fragment) != null){
        	  // Item index i also serves as the index passed to getUser, so the items array and
        	  // the fragment's users must be in the same order; null items are skipped.
        	  for(int i =0; i < UserLapsedFragment.getItems(fragment).length; i++){
        		  if(UserLapsedFragment.getItems(fragment)[i] != null && UserLapsedFragment.getItems(fragment)[i].checked)
                    list.add(fragment.getUser(i));
        	  }
        }

        if(list.size() == 0)
        	  Toast.makeText(fragment.getContext(), StringIds.error_message_user_lapsed_game_create_no_selection, 1).show();
        else {
        	  String s;
        	  // The analytics label spells out one, two or three; four or more users log a null
        	  // label.
        	  switch(list.size()){
        	  case 1:
        		  s = "one";
        		  break;
        	  case 2:
        		  s = "two";
        		  break;
        	  case 3:
        		  s = "three";
        		  break;
        	  default:
        		  s = null;
        		  break;
        	  }
        	  ServiceLocator.getAnalytics().logEvent("flows", "react_modal_2", "click_start_game", s, null, null, null);
        	  fragment.returnSelectedUsers(list);
        }
    }
}
