/*
 * A list of user ids that starts out holding the given user's id, with the fragment and user kept
 * alongside it.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;

import java.util.ArrayList;

public class UserIdList extends ArrayList<Long>{

    final WFUser user;
    final BlockedUsersFragment fragment;
    
    public UserIdList(BlockedUsersFragment fragment, WFUser user){
        this.fragment = fragment;
        this.user = user;
        this.add(user.getUserId());
    }
    
}
