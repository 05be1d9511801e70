/*
 * Backs a list of users with checkboxes, reading rows from a pluggable UserDataSource and
 * reporting checkbox changes to a UserCheckListener. getView recycles row views through a
 * ViewHolder stored as a view tag and restores each row's checked state from a map keyed by
 * position. It then binds the user's tile, title and description. A row with a valid Facebook id
 * shows a profile image; otherwise it shows a letter tile built from the first letter of the
 * display name and its LetterTile value. The description picks a played-today, yesterday,
 * this-week or recently string from how long ago the user was last active.
 */
package com.meldelix.wfframework.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.util.SparseBooleanArray;

import com.meldelix.chess.WFApplication;
import com.meldelix.chess.LetterTile;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.util.Date;

public class UserListAdapter extends BaseAdapter {

    /**
     * Interface used to track which items are checked.
     */
    public interface UserCheckListener {
        /**
         * @param index of the item that was checked or unchecked.
         * @param checked whether the item was checked or unchecked.
         */
        public void onItemChecked(int index, boolean checked);
    }

    /**
     * This should provide information about the items in a list.
     *
     */
    public interface UserDataSource {
        /**
         * Returns the size of this list.
         * @return the number of elements in a list.
         */
        public int getItemCount();

        /**
         * Returns the WFUser at the provided index.
         *
         * @param index position of the user.
         * @return the WFUser at position <code>index</code>.
         */
        public WFUser getUser(int index);
    }


    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public View tileLayout;
        public ProfileImageView tileImage;
        public TextView tileLetterView;
        public TextView tileValueView;
        public TextView titleView;
        public TextView descriptionView;
        public CheckBox checkBox;
    }

    public final Context context;
    public UserDataSource dataSource;
    public UserCheckListener listener;
    /**
     * Only positions the user has toggled are stored, and any position missing from the map counts
     * as checked. Keys are list positions, not user ids.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public UserListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both branches set the image visibility and the tile layout background, so a recycled row
     * switches cleanly between the profile-image look and the letter-tile look.
     */
    public void bindViewHolder(ViewHolder holder, WFUser user, boolean hasFacebookId) {
        setInitialLetter(user, hasFacebookId, holder.tileLetterView);
        setLetterTileValue(user, hasFacebookId, holder.tileValueView);

        // Set facebook image if the user has a facebook id.
        if (hasFacebookId) {
            ProfileImageView.ProfileData data = new ProfileImageView.ProfileData(
                user.getUserId(), user.getFacebookId(), user.getGoogleImageUrl());
            holder.tileImage.setupWithProfileData(data);

            int background = R.drawable.fb_image_background;
            holder.tileImage.setBackgroundResource(background);
            holder.tileImage.setVisibility(View.VISIBLE);
            holder.tileLayout.setBackgroundResource(0);
        } else {
            // If the user doesn't have a Facebook ID, set facebook tile image to gone.
            holder.tileImage.setVisibility(View.GONE);
            holder.tileLayout.setBackgroundResource(R.drawable.lettertile);

            // Clears any tag the profile image view carried from an earlier binding of this row.
            holder.tileImage.setTag(null);
        }
    }

    public void setInitialLetter(WFUser user, boolean hasFacebookId, TextView textView) {
        if (hasFacebookId) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (user != null) {
                String name = user.getDisplayName();
                // The initial is the upper-cased first character, so "anna" gives "A"; a null or
                // empty name gives "?". With a null user the view is shown but keeps its old text.
                String initial = name != null && name.length() > 0 ? String.valueOf(Character.toUpperCase(name.charAt(0))) : "?";
                textView.setText(initial);
            }
        }
    }

    public void setLetterTileValue(WFUser user, boolean hasFacebookId, TextView textView) {
        // The value is hidden for Facebook rows and whenever WFApplication is not ready. Otherwise
        // it starts as "?" and is replaced by the LetterTile's character value when a tile is
        // found for the name.
        if (hasFacebookId || !WFApplication.isReady()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (user != null) {
                String name = user.getDisplayName();
                String value = "?";
                if (name != null) {
                    LetterTile tile = LetterTile.getLetterTile(name);
                    value = tile != null ? tile.getCharacterValue() : value;
                }

                textView.setText(value);
            }
        }
    }

    public String getDescription(WFUser user, boolean hasFacebookId) {
        // Thresholds are checked from shortest to longest in milliseconds. For example, a user
        // last active 30 hours ago fails the 24-hour test, passes the 48-hour test and gets the
        // yesterday string. A null date, or an age of 7 days or more, falls through to the
        // recently string.
        String userName = hasFacebookId ? user.getFacebookName() : user.getDisplayName();
        Date lastOnDate = user.getLastGameActiveDate();
        long lastSeenTime = 0;
        if (lastOnDate != null) {
            lastSeenTime = lastOnDate.getTime();
            // A date in the future gives a negative difference, so it also counts as today.
            if (System.currentTimeMillis() - lastSeenTime < 24 * 60 * 60 * 1000) {
                return getLocalizedString(R.string.user_lapsed_list_item_description_played_today, userName);
            }

            if (System.currentTimeMillis() - lastSeenTime < 2 * 24 * 60 * 60 * 1000) {
                return getLocalizedString(R.string.user_lapsed_list_item_description_played_yesterday, userName);
            }

            // 7 * 24 * 60 * 60 * 1000 is 604,800,000, which is still inside the int range, so this
            // int product does not overflow.
            if (System.currentTimeMillis() - lastSeenTime < 7 * 24 * 60 * 60 * 1000) {
                return getLocalizedString(R.string.user_lapsed_list_item_description_played_this_week, userName);
            }
        }

        return getLocalizedString(R.string.user_lapsed_list_item_description_played_recently, userName);
    }

    /**
     * Formats the resource with the given arguments; with no context it returns an empty string
     * instead of throwing.
     */
    public final String getLocalizedString(int resourceId, Object ...args) {
        if (context != null) {
            return context.getString(resourceId, args);
        }

        return "";
    }

    public String getTitle(WFUser user, boolean hasFacebookId) {
        String userName = hasFacebookId ? user.getFacebookName() : user.getDisplayName();
        // Facebook name can be null
        if (hasFacebookId && userName == null) {
            userName = user.getDisplayName();
        }

        return getLocalizedString(R.string.user_lapsed_list_item_title, userName);
    }

    @Override
    public int getCount() {
        // A missing data source yields an empty list, but getItem, getItemId and getView call the
        // data source directly, so it must be set before they run.
        return dataSource == null ? 0 : dataSource.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.getUser(position);
    }

    @Override
    public long getItemId(int position) {
        WFUser user = dataSource.getUser(position);
        // A null user maps to id 0.
        return user != null ? user.getUserId() : 0;
    }

    public static UserCheckListener getListener(UserListAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored under the tag_view_holder key, while a new row
        // is inflated and its holder is stored under that same key.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag(R.integer.tag_view_holder);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.user_lapsed_list_item, null);

            holder = new ViewHolder();
            holder.tileLayout = convertView.findViewById(R.id.layout_tile);
            holder.tileImage = (ProfileImageView) convertView.findViewById(R.id.user_lapsed_list_item_tile);
            holder.tileLetterView = (TextView) convertView.findViewById(R.id.user_lapsed_list_item_tile_letter);
            holder.tileValueView = (TextView) convertView.findViewById(R.id.user_lapsed_list_item_tile_value);
            holder.titleView = (TextView) convertView.findViewById(R.id.user_lapsed_list_item_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.user_lapsed_list_item_description);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.user_lapsed_list_item_checkbox);
            convertView.setTag(R.integer.tag_view_holder, holder);
        }

        // The old listener is removed first because it captured the recycled row's previous
        // position. Without this, setChecked would fire it and write this row's state into that
        // other position.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The default of true means every row starts checked until the user unchecks it.
        holder.checkBox.setChecked(checkedPositions.get(position, true));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedPositions.put(position, isChecked);
                if (getListener(UserListAdapter.this) != null) {
                    getListener(UserListAdapter.this).onItemChecked(position, isChecked);
                }
            }
        });

        WFUser user = dataSource.getUser(position);
        // A null user leaves the row's tile, title and description as they were from any earlier
        // binding.
        if (user != null) {
            boolean hasFacebookId = user.hasValidFacebookId();
            bindViewHolder(holder, user, hasFacebookId);
            holder.titleView.setText(getTitle(user, hasFacebookId));
            holder.descriptionView.setText(getDescription(user, hasFacebookId));
        }

        return convertView;
    }

    public void setDataSource(UserDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setListener(UserCheckListener listener) {
        this.listener = listener;
    }
}
