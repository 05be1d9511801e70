/*
 * Comparator that orders the search fragment's users by name, ignoring case by lower-casing both
 * names in the default locale.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.user.UserSearchFragment;

import java.util.Comparator;

public class UserNameComparator
    implements Comparator
{
    final UserSearchFragment fragment;

    public UserNameComparator(UserSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    public int compare(Object o1, Object o2)
    {
        return compareNames((WFUser)o1, (WFUser)o2);
    }

    public int compareNames(WFUser first, WFUser second)
    {
        // A null user or a null name throws NullPointerException.
        return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());
    }
}
