package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.user.UserSearchFragment;

import java.util.Comparator;

/**
 * Orders users by name, ignoring case, by comparing lower-cased forms. Names must be non-null.
 */
public class UserNameComparator
    implements Comparator
{
    final UserSearchFragment fragment;

    public UserNameComparator(UserSearchFragment usersearchfragment)
    {
        fragment = usersearchfragment;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareNames((WFUser)obj, (WFUser)obj1);
    }

    public int compareNames(WFUser wfuser, WFUser wfuser1)
    {
        return wfuser.getName().toLowerCase().compareTo(wfuser1.getName().toLowerCase());
    }
}
