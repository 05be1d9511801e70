/*
 * Lays out users in rows for a ListView, with a fixed number of cells per row; each adapter item
 * is one row covering that many consecutive users. getView reuses rows through a view holder kept
 * in the row's tag, and the holder's constructor inflates one cell per column into the row
 * container. bindUser fills one cell with picture, name and a click handler that reports that user
 * to the listener. getCount caps the rows by getMaxUsers, and both limits are overridable methods.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.chess.WFApplication;
import com.meldelix.chess.ImageLoadingListener;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.util.List;
import java.util.Map;

/**
 * This class displays users in rows of cells in a list view.
 */
public class PlayingNowAdapter extends BaseAdapter {

    //<------------------------------------------------------------------------------------------->
    public class PlayingNowViewHolder {
        /**
         * Fixed when the holder is built. getView uses this value rather than getColumnCount, so a
         * recycled row keeps the layout it was built with.
         */
        public int cellCount;
        public void setCellCount(int cellCount) {
            this.cellCount = cellCount;
        }
        public int getCellCount() {
            return cellCount;
        }
        public ProfileImageView[] profileImages;
        public TextView[] nameViews;
        public View[] cellViews;
        public ImageLoadingListener[] imageListeners;
        public PlayingNowViewHolder(View baseView) {
            setCellCount(getColumnCount());
            cellViews = new View[cellCount];
            profileImages = new ProfileImageView[cellCount];
            nameViews = new TextView[cellCount];
            imageListeners = new ImageLoadingListener[cellCount];
            final WFApplication app = WFApplication.getInstance();
            // Uses the application's inflater because the holder is not given a context.
            final LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            
            LinearLayout container = (LinearLayout) baseView.findViewById(R.id.playing_now_users_container);
            // Clears any children the row layout already has, so the container holds exactly
            // cellCount cells and cell i is child i.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            for (int i = 0; i < cellCount; i++) {
                View cellView = inflater.inflate(R.layout.game_list_item_playing_now_user, null);
                bindCell(cellView, i);  
                // Weight 1.0 on every cell makes the cells share the row width equally; with 3
                // columns each gets a third.
                container.addView(cellView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            }
        }

        /**
         * Caches cell i's views by index so bindUser can reach them without lookups.
         */
        public void bindCell(View cellView, int i) {
            cellViews[i] = cellView;
            profileImages[i] = (ProfileImageView) cellView.findViewById(R.id.playing_now_cell_user_image);
            nameViews[i] = (TextView) cellView.findViewById(R.id.playing_now_cell_user_name);
        }
    }

    //<------------------------------------------------------------------------------------------->
    // user click listener, when the single playing now cell view is clicked we want to notify the listener of the specific user clicked
    public interface UserClickListener {
        public void onUserClicked(WFUser user);
    }

    //<------------------------------------------------------------------------------------------->
    public final Context context;
    public UserClickListener listener;
    public List<WFUser> users;
    /**
     * Set to the same list as users; getCount and getView read only this field.
     */
    public List<WFUser> displayedUsers;

    public PlayingNowAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<WFUser> users) {
        this.users = users;
        this.displayedUsers = users;
    }

    /**
     * pos is the cell index within the row (0 to cellCount - 1), not the user's index in the list.
     */
    public void bindUser(PlayingNowViewHolder holder, final WFUser user, int pos) {
        if ((user == null) || (holder == null)) {
            return;
        }

        holder.profileImages[pos].setImageLoadingListener(holder.imageListeners[pos]);
        Map<String, String> customData = user.getCustomData();
        // The picture URL comes from the user's custom data under "zProfileImageUrl"; with no
        // custom data the URL is null and ProfileData gets only the ids.
        String url = customData != null ? customData.get("zProfileImageUrl") : null;
        holder.profileImages[pos].setupWithProfileData(new ProfileImageView.ProfileData(user.getUserId(), user.getFacebookId(), null, url));

        holder.nameViews[pos].setText(user.getDisplayName());

        // A new click listener is set on every bind, so a recycled cell reports the user it now
        // shows, not the one it first showed.
        holder.cellViews[pos].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                listener.onUserClicked(user);
            }
        });
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows. With 3 columns, 7 users give 3 rows. More than 99
        // users give 99/3 = 33 rows, so at most 99 are shown.
        final int maxUsers = getMaxUsers();
        final int columnCount = getColumnCount();
        int displayCount = 0;

        if (this.displayedUsers == null) {
            displayCount = 0;
        } else if (this.displayedUsers.size() > maxUsers) {
            displayCount = maxUsers / columnCount;
        } else {
            displayCount = (displayedUsers.size() + columnCount - 1) / columnCount;
        }

        return displayCount;
    }

    @Override
    public Object getItem(int arg0) {
        // A row holds several users, so no single item or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        PlayingNowViewHolder vh;
        View baseView = null;

        if (arg1 != null) {
            baseView = arg1;
            // A recycled row carries the holder that was put in its tag when it was first
            // inflated.
            vh = (PlayingNowViewHolder) baseView.getTag();
        } else {
            baseView = LayoutInflater.from(this.context).inflate(R.layout.discover_tab_list, null);
            vh = createViewHolder(baseView);
            baseView.setTag(vh);
        }
     
        // Row r starts at user r * cellCount; with 3 cells, row 2 shows users 6, 7 and 8.
        int index = arg0 * vh.getCellCount();

        for (int i = 0; i < vh.getCellCount(); i++) {
            // Hides the cells past the end of the list on a partly filled last row.
            if ((index + i) >= this.displayedUsers.size()) {
                vh.cellViews[i].setVisibility(View.INVISIBLE);
                continue;
            }

            // Visibility is reset because a recycled cell may have been hidden while it sat on an
            // earlier last row.
            vh.cellViews[i].setVisibility(View.VISIBLE);
            bindUser(vh, this.displayedUsers.get(index + i), i);
        }

        return baseView;
    }

    public PlayingNowViewHolder createViewHolder(View baseView) {
        return new PlayingNowViewHolder(baseView);
    }

    /**
     * Overridable; getCount shows no more than this many users' rows.
     */
    public int getMaxUsers() {
        return 99;
    }

    /**
     * Overridable; getCount divides by this, and each new holder builds this many cells.
     */
    public int getColumnCount() {
        return 3;
    }

    public void setUserClickListener(UserClickListener listener) {
        this.listener = listener;
    }

}
