package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;
import java.util.Map;

/**
 * Grid adapter that populates the list rows with users.
 */
public class UserGridAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * After setUsers, both fields refer to the caller's list itself, so later changes to that list
     * show up here.
     */
    protected List<WFUser> allUsers;
    protected List<WFUser> users;
    protected UserClickCallback listener;

    // Public
    public UserGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Setter for a list of WFUSers
     */
    public void setUsers(List<WFUser> users) {
        allUsers = users;
        this.users = allUsers;
    }

    /**
     * Registers the UserClickCallback
     */
    public void setListener(UserClickCallback listener) {
        this.listener = listener;
    }

    // Protected

    /**
     * Returns the maximum number of items to display (33 rows x 3 columns).
     */
    protected int getMaxItems() {
        return 99;
    }

    /**
     * Returns number of columns to display in the grid layout
     */
    protected int getColumnCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // Counts rows, not users.
        int count = 0;

        final int maxItems = getMaxItems();
        final int numColumns = getColumnCount();

        if (users == null) {
            count = 0;
        } else if (users.size() > maxItems) {
            // Past the cap, this gives a fixed 99 / 3 = 33 rows.
            count = maxItems / numColumns;
        } else {
            // For example, 7 users give 3 rows, and 0 users give 0 rows.
            count = (users.size() + numColumns - 1) / numColumns;
        }

        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserGridHolder holder = null;
        if (view != null) {
            holder = (UserGridHolder) view.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(LayoutResources.discover_tab_list, null);
            holder = createHolder(view);
            view.setTag(holder);
        }

        int columns = holder.getSlotCount();
        // Row position maps to a user offset: row 2 with 3 columns starts at index 6. The cells
        // past the end of the list are hidden.
        int startingIndex = (position * columns);
        // users is non-null here, since getCount reports 0 rows for a null list.
        for (int index = 0; index < columns; index++) {
            if ((startingIndex + index) >= users.size()) {
                holder.cells[index].setVisibility(View.INVISIBLE);
                continue;
            }
            holder.cells[index].setVisibility(View.VISIBLE);
            bindUser(holder, users.get(startingIndex + index), index);
        }
        return view;

    }

    /**
     * Return a newly created UserGridHolder.
     */
    protected UserGridHolder createHolder(View view) {
        return new UserGridHolder(this, view);
    }

    /**
     * Bind the specified WFUser to the specified User Holder.
     */
    protected void bindUser(UserGridHolder holder, WFUser user, int index) {
        // A null user or holder is skipped without binding anything.
        if (user != null && holder != null) {
            holder.images[index]
                    .setImageLoadingListener(holder.imageLoadingListeners[index]);
            Map<String, String> customData = user.getCustomData();
            // When the custom data map is absent, the profile image URL is null.
            String profileImageUrl = customData != null ? customData.get("zProfileImageUrl") : null;
            holder.images[index].setupWithProfileData(new ProfileData(user.getUserId(), user.getFacebookId(), null,
                    profileImageUrl));
            holder.names[index].setText(user.getDisplayName());
            // A fresh listener replaces any earlier one on a recycled cell, so clicks always
            // report the user bound last.
            holder.cells[index].setOnClickListener(new UserClickListener(this, user));
        }
    }

}
