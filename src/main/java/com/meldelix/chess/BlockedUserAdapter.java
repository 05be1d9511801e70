/*
 * Feeds a list view with blocked users, one row per user showing the display name and an unblock
 * button. setUsers and removeUser change the backing list and then call notifyDataSetChanged so
 * the view redraws. getView inflates a row only when none is recycled, and keeps its child views
 * in a ViewHolder stored as the row's tag. A tap on the button goes to whatever listener
 * setListener last stored, and no listener means the tap does nothing. Subclasses can change the
 * row layout and the holder through getLayoutId and createViewHolder.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BlockedUserAdapter extends BaseAdapter {
    public List<WFUser> users;
    public UnblockListener listener;

    public interface UnblockListener {
        void onUnblock(WFUser user);
    }

    public void setUsers(List<WFUser> users) {
        // The copy means later changes to the caller's list don't change the rows, and removeUser
        // doesn't change the caller's list. A null list leaves the adapter empty.
        this.users = users != null ? new ArrayList<>(users) : null;
        notifyDataSetChanged();
    }

    public void removeUser(WFUser user) {
        // setUsers must first have been given a non-null list. Only the first element equal to the
        // user is removed.
        users.remove(user);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public WFUser getItem(int position) {
        return users != null ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids shift when a user above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder is built once per inflated row and kept in the tag, so recycled rows skip
            // the findViewById lookups.
            convertView = View.inflate(WFApplication.getInstance(), getLayoutId(), null);
            final ViewHolder newHolder = createViewHolder(convertView);
            convertView.setTag(newHolder);
        }

        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final WFUser user = getItem(position);

        viewHolder.nameView.setText(user.getDisplayName());
        // The click listener is set again on every bind because a recycled row may have shown
        // another user. It reads the listener field at click time, so a listener set later still
        // takes effect.
        viewHolder.unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnblock(user);
                }
            }
        });

        return convertView;
    }

    /**
     * Overridable hook; it must return a holder that matches the layout from getLayoutId.
     */
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public int getLayoutId() {
        return com.meldelix.wfframework.R.layout.blocked_user_list_cell;
    }

    public static class ViewHolder {
        public final TextView nameView;
        public final View unblockButton;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(com.meldelix.wfframework.R.id.blocked_user_name);
            unblockButton = view.findViewById(com.meldelix.wfframework.R.id.blocked_user_unblock_button);
        }
    }

    public void setListener(UnblockListener listener) {
        this.listener = listener;
    }
}
