/*
 * Backs a list view with the blocked users. setUsers takes a snapshot of the list, getView
 * inflates or reuses a cell, fills in the name and attaches a new unblock click handler, and
 * removeUser drops a row after a successful unblock. Each change calls notifyDataSetChanged so the
 * list redraws. The unblock listener is read by each row's handler when it is clicked, so it can
 * be set before or after the list is filled.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersAdapter2 extends BaseAdapter {

    protected List<WFUser> users;
    /**
     * Read directly by BlockedUserUnblockListener; when null, taps on Unblock are ignored.
     */
    protected BlockedUserActionListener unblockListener;

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    /**
     * Set the Blocked Users List to be displayed.
     */
    public void setUsers(List<WFUser> blockedUsers) {
        // The list is copied, so later changes to the caller's list do not change the rows shown;
        // null gives a count of zero.
        users = blockedUsers != null ? new ArrayList<WFUser>(blockedUsers) : null;
        notifyDataSetChanged();
    }

    public void removeUser(WFUser user){
        users.remove(user);
        notifyDataSetChanged();
    }

    /**
     * Callback triggered whenever the 'Unblock' button is hit for any of the users in the user
     * list.
     *
     * @param listener
     *            The new listener or null.
     */
    public void setUnblockListener(BlockedUserActionListener listener) {
        unblockListener = listener;
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    public WFUser getUser(int position) {
        return users != null ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so a row's id shifts after removeUser takes out an
        // earlier row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A cell is inflated only when no recycled view is passed in; the holder stored in the
            // tag lets later reuse skip the view lookups.
            view = View.inflate(WFApplication.getInstance(), getCellLayoutId(), null);
            view.setTag(createViewHolder(view));
        }
        BlockedUserViewHolder2 holder = (BlockedUserViewHolder2) view.getTag();
        WFUser user = getUser(position);
        holder.nameView.setText(user.getDisplayName());
        // A new handler is set on every bind because a recycled cell may have shown a different
        // user before.
        holder.unblockButton.setOnClickListener(new BlockedUserUnblockListener(this, user));
        return view;
    }
    /**
     * Subclasses may change the layout and holder, but getView casts the tag to
     * BlockedUserViewHolder2, so the holder must be that type or a subclass of it.
     */
    protected int getCellLayoutId() {
        return LayoutResources.blocked_user_list_cell;
    }

    protected BlockedUserViewHolder2 createViewHolder(View view) {
        return new BlockedUserViewHolder2(view);
    }
}//class
