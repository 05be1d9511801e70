/*
 * Selection record for one row of the lapsed-users list, with a fixed position and user id plus
 * mutable checked and modified flags. New items start checked, and toString renders all four
 * fields, for example [Position=0, UserID=7, IsChecked=true, HasModified=false].
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.user.UserLapsedFragment;

public class UserLapsedItem
{

    final UserLapsedFragment fragment;
    public boolean checked;
    public boolean hasModified;
    public final int position;
    public final long userId;

    public UserLapsedItem(UserLapsedFragment userlapsedfragment, long l, int i)
    {
        fragment = userlapsedfragment;
        checked = true;
        userId = l;
        position = i;
    }

    public String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append('[');
        stringbuilder.append("Position=").append(position).append(", ");
        stringbuilder.append("UserID=").append(userId).append(", ");
        stringbuilder.append("IsChecked=").append(checked).append(", ");
        stringbuilder.append("HasModified=").append(hasModified);
        stringbuilder.append(']');
        return stringbuilder.toString();
    }
}
