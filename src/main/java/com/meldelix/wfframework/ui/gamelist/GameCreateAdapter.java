/*
 * Backs an Android list of game-creation choices, where each row is one GameCreateItem constant
 * that carries its title, description and icon resource ids and its view type. Callers hand in the
 * list through setItems, and the ListView then asks getCount, getItem and getItemViewType to size
 * and recycle rows. getView either builds a SectionHeader showing the item's title or inflates an
 * option row, chooses its background from the row's position, fills in icon, title and
 * description, and may attach a Facebook incentive view. Descriptions for the two friend rows are
 * worked out from live friend counts each time a row is bound.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.general.SectionHeader;

import java.util.List;

public class GameCreateAdapter extends BaseAdapter {

    /**
     * The ordinal of each constant is the view type id handed to the ListView, so the ids run 0 to
     * 2 in declaration order. Reordering this enum changes which recycled views are matched to
     * which rows.
     */
    public enum GameCreateViewType {
        SectionHeader,
        SuggestedFriend,
        GameCreateOption
    }

    public final Context context;
    public GameCreateListener listener;
    public List<GameCreateItem> items;
    /**
     * Applies to header rows until setHeaderType replaces it, and is read again on every header
     * bind.
     */
    public SectionHeader.TabStyle headerType = SectionHeader.TabStyle.LeftTab;
    /**
     * Set by addExtrasView the first time the incentive view is attached, and never cleared here,
     * so later binds of that row add nothing.
     */
    public boolean facebookIncentiveShown;

    public GameCreateAdapter(final Context context){
        this.context = context;
    }

    @Override
    public int getCount(){
        // A null list counts as empty, so the adapter can be attached to a list before setItems is
        // called.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int index){
        // The position doubles as the id, so ids are not stable when the list is changed.
        return index;
    }

    @Override
    public GameCreateItem getItem(int index){
        // Throws if the list is null or the index is out of range; the ListView only asks for
        // positions below getCount.
        return this.items.get(index);
    }

    @Override
    public int getItemViewType(int index){
        // Maps the item's enum view type to its ordinal, e.g. SuggestedFriend gives 1 and
        // UnifiedFriends gives 2.
        return GameCreateItem.getViewTypeOf(this.items.get(index)).ordinal();
    }

    @Override
    public int getViewTypeCount(){
        // Returns 3, which covers every value getItemViewType can produce.
        return GameCreateViewType.values().length;
    }

    @Override
    public boolean isEnabled(int index){
        // Only the two header constants are disabled; every other row, SuggestedFriend included,
        // can be clicked.
        if (getItem(index) == GameCreateItem.GameCreateHeader ||
                getItem(index) == GameCreateItem.GameInviteHeader) {
            return false;
        }

        return true;
    }

    public String getDescription(GameCreateItem item)
    {
        if (item == GameCreateItem.FacebookFriends)
        {
            // If the Facebook incentive is available and provides a description, use it
            if (AppServices2.getFacebookIncentive().isAvailable())
            {
                // A non-empty incentive description takes priority; a null or empty one falls
                // through to the login checks below.
                String facebookString = AppServices2.getFacebookIncentive().getDescription(this.context);
                if (facebookString != null && facebookString.length() > 0)
                {
                    return facebookString;
                }
            }

            // Fall back to the default description when Facebook is not linked
            if (!Analytics.getFacebookManager().isLoggedIn())
            {
                // Without a Facebook login the item's enum default description is shown.
                return this.context.getResources().getString(GameCreateItem.getDescriptionOf(item));
            }

            // Otherwise use their count of friends to display something special
            int friendCount = 0;
            // When logged in but no current user is returned, the count stays 0 and the no-friends
            // text is chosen.
            if (Analytics.getFacebookManager().getCurrentUser() != null)
            {
                friendCount = AppServices2.getUserCenter().getFriendCount();
            }

            if (friendCount == 0)
            {
                return this.context.getResources().getString(R.string.game_list_item_facebook_no_facebook_friends_description);
            }
            else if (friendCount == 1)
            {
                return this.context.getResources().getString(R.string.game_list_item_facebook_facebook_friend_one_description);
            }
            else
            {
                // The count is passed as a format argument, e.g. 7 friends fills the string with
                // "7".
                return this.context.getString(R.string.game_list_item_facebook_facebook_friends_description, String.valueOf(friendCount));
            }
        }
        else if (item == GameCreateItem.UnifiedFriends)
        {
            // Unlike the Facebook row, zero connections shows the enum default description, while
            // one or more reuse the Facebook friend strings.
            int friendCount = AppServices2.getUserManager().getConnectionCount();

            if (friendCount == 0)
            {
                return this.context.getResources().getString(GameCreateItem.getDescriptionOf(item));
            }
            else if (friendCount == 1)
            {
                return this.context.getResources().getString(R.string.game_list_item_facebook_facebook_friend_one_description);
            }
            else
            {
                return this.context.getString(R.string.game_list_item_facebook_facebook_friends_description, String.valueOf(friendCount));
            }
        }

        // getView only calls this for non-header rows, whose description ids are real string
        // resources.
        return this.context.getResources().getString(GameCreateItem.getDescriptionOf(item));
    }

    /**
     * Returns true only when it added a view, which getView uses to show or hide the extras area.
     * Only the FacebookFriends row qualifies, and only while the incentive is available and has
     * not been shown yet.
     */
    public boolean addExtrasView(FrameLayout extras, GameCreateItem item)
    {
        if (item == GameCreateItem.FacebookFriends && AppServices2.getFacebookIncentive().isAvailable() && this.facebookIncentiveShown == false)
        {
            // The flag is set before the view is added, so the incentive view and its tracking
            // event happen once per adapter.
            this.facebookIncentiveShown = true;
            extras.addView(AppServices2.getFacebookIncentive().createView(this.context));
            Analytics.getTracker().track("flows", "fb_incent_gamecreate", "view", null, null, null, null);
            return true;
        }
        return false;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup){
        View v = view;
        GameCreateItem item = getItem(index);

        LayoutInflater vi;

        // A new view is built only when nothing was recycled; a recycled view always matches this
        // row's type because recycling is keyed by getItemViewType.
        if(v == null){
            vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(GameCreateItem.getViewTypeOf(item) == GameCreateViewType.SectionHeader){
                // Goes through the overridable createSectionHeader rather than inflating a layout.
                v = createSectionHeader(this.context);
            }else{
                v = vi.inflate(R.layout.game_create_list_item, viewGroup, false);
            }
        }

        // SectionHeader
        if (GameCreateItem.getViewTypeOf(item) == GameCreateViewType.SectionHeader) {
            // The cast relies on recycling by view type, so a header position always receives a
            // SectionHeader.
            SectionHeader sectionHeader = (SectionHeader) v;
            sectionHeader.setType(this.headerType);
            sectionHeader.setTitle(this.context.getResources().getString(item.getTitleOf(item)));

        } else {
            // Game Create Option
            int itemCount = getCount();
            // A count of 2 is taken as one header plus one option. With four items, index 1 gets
            // the first-tab background, index 3 the last one and index 2 the middle one.
            boolean isOnlyTab = itemCount == 2;
            boolean isFirstTab = ((!isOnlyTab) && (index == 1));
            boolean isLastRow = ((!isOnlyTab) && (index == getCount() - 1));

            if (isOnlyTab) {
                v.setBackgroundResource(R.drawable.menupanel_list_item_only_tab_left);
            } else if (isFirstTab) {
                v.setBackgroundResource(R.drawable.menupanel_list_item_first_tab_left);
            } else if (isLastRow) {
                v.setBackgroundResource(R.drawable.menupanel_list_item_last);
            } else {
                v.setBackgroundResource(R.drawable.menupanel_list_item_middle);
            }

            // Set the text data
            ImageView iconView = (ImageView)v.findViewById(R.id.game_create_list_item_icon);
            // Each subview is looked up and null-checked, so a layout without it still binds.
            if (iconView != null) {
                iconView.setBackgroundResource(item.getIconOf(item));
            }

            TextView titleView = (TextView)v.findViewById(R.id.game_create_list_item_title);
            if (titleView != null) {
                titleView.setText(this.context.getResources().getString(item.getTitleOf(item)));
            }

            TextView descriptionView = (TextView)v.findViewById(R.id.game_create_list_item_description);
            if (descriptionView != null) {
                descriptionView.setText(getDescription(item));
            }

            // Show extras if it exists
            FrameLayout extrasLayout = (FrameLayout)v.findViewById(R.id.game_create_list_item_extras);
            // A recycled row may still hold the extras added for another item, so they are cleared
            // before deciding again. On later binds of FacebookFriends the flag is already set, so
            // the area is hidden.
            if(extrasLayout.getChildCount() != 0){
                extrasLayout.removeAllViewsInLayout();
            }

            boolean showExtras = addExtrasView(extrasLayout, item);
            if (showExtras)
            {
                extrasLayout.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so an empty extras area takes up no space in the
                // row.
                extrasLayout.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Public so a subclass can supply its own header view; getView calls it only when no recycled
     * view is given.
     */
    public SectionHeader createSectionHeader(Context context){
        return new SectionHeader(context);
    }

    // ----------------------------------------------------------------------
    // Getters and Setters
    // ----------------------------------------------------------------------

    public void setListener(GameCreateListener listener) {
        this.listener = listener;
    }

    public void setItems(List<GameCreateItem> items) {
        // Stored as given; getCount and getView read it directly, so changes show after the list
        // redraws or notifyDataSetChanged is called.
        this.items = items;
    }

    public void setHeaderType(SectionHeader.TabStyle headerType) {
        // Affects header rows the next time they are bound.
        this.headerType = headerType;
    }

    // ----------------------------------------------------------------------
    // Enums
    // ----------------------------------------------------------------------

    public enum GameCreateItem {
        /**
         * The arguments are title, description, icon and view type. The headers pass -1 for
         * description and icon, and the code here never reads those ids for headers.
         */
        GameCreateHeader(R.string.game_create_title, -1, -1, GameCreateViewType.SectionHeader),
        GameInviteHeader(R.string.facebook_contact_list_no_active_friends_title, -1, -1, GameCreateViewType.SectionHeader),
        UnifiedFriends(R.string.ufs_title, R.string.game_create_list_unified_friend_selector_no_friends_description, R.drawable.icon_friend_selector, GameCreateViewType.GameCreateOption),
        FacebookFriends(R.string.game_create_list_item_facebook_contact_list_title, R.string.game_create_list_item_facebook_contact_list_no_friends_description, R.drawable.game_create_list_item_facebook_contact_list, GameCreateViewType.GameCreateOption),
        RandomOpponent(R.string.game_create_list_item_random_opponent_title, R.string.game_create_list_item_random_opponent_description, R.drawable.game_create_list_item_random_opponent, GameCreateViewType.GameCreateOption),
        /**
         * Has its own view type, but getView only branches on SectionHeader, so it is drawn as an
         * ordinary option row.
         */
        SuggestedFriend(R.string.game_create_list_item_suggested_friend_title, R.string.game_create_list_item_suggested_friend_user_new_description, R.drawable.game_create_list_item_facebook_contact_list, GameCreateViewType.SuggestedFriend),
        UserName(R.string.game_create_list_item_username_title, R.string.game_create_list_item_username_description, R.drawable.game_create_list_item_username, GameCreateViewType.GameCreateOption),
        UserNameNotFriends(R.string.game_create_list_item_username_title, R.string.game_create_list_item_username_description_not_friends, R.drawable.game_create_list_item_username, GameCreateViewType.GameCreateOption),
        ContactList(R.string.game_create_list_item_contact_list_title, R.string.game_create_list_item_contact_list_description, R.drawable.game_create_list_item_contact_list, GameCreateViewType.GameCreateOption),
        PassAndPlay(R.string.game_create_list_item_pass_and_play_title, R.string.game_create_list_item_pass_and_play_description, R.drawable.game_create_list_item_pass_and_play, GameCreateViewType.GameCreateOption),
        SMSInvite(R.string.game_create_list_item_sms_invite_title, R.string.game_create_list_item_sms_invite_description, R.drawable.game_list_icon_sms, GameCreateViewType.GameCreateOption),
        MFSInvite(R.string.game_list_item_mfs_title, R.string.game_list_item_mfs_message, R.drawable.game_list_icon_mfs, GameCreateViewType.GameCreateOption),
        RecentOpponents(R.string.game_create_list_item_recent_title, R.string.game_create_list_item_recent_description, R.drawable.game_create_list_icon_recent, GameCreateViewType.GameCreateOption),
        WhatsAppInvite(R.string.game_create_list_item_whatsapp_title, R.string.game_create_list_item_whatsapp_description, R.drawable.game_create_list_icon_whatsapp, GameCreateViewType.GameCreateOption),
        Instabot(R.string.game_create_list_item_instabot_title, R.string.game_create_list_item_instabot_description, R.drawable.game_create_list_icon_instabot, GameCreateViewType.GameCreateOption),
        PracticeMode(R.string.game_create_list_item_practice_title, R.string.game_create_list_item_practice_description, R.drawable.game_create_list_icon_practice, GameCreateViewType.GameCreateOption);

        public final int titleResourceId;
        public final int descriptionResourceId;
        public final int iconResourceId;
        public final GameCreateViewType viewType;

        /**
         * Stores the four values unchanged; every constant supplies all of them.
         */
        GameCreateItem(int titleId, int descriptionId, int iconResourceId, GameCreateViewType viewType) {
            this.titleResourceId = titleId;
            this.descriptionResourceId = descriptionId;
            this.iconResourceId = iconResourceId;
            this.viewType = viewType;
        }

        /**
         * The static helpers only forward to the instance getters, so calls through either form
         * return the same values.
         */
        public static GameCreateViewType getViewTypeOf(GameCreateItem item){
            return item.getViewType();
        }

        public static int getTitleOf(GameCreateItem item){
            return item.getTitleResourceId();
        }

        public static int getIconOf(GameCreateItem item){
            return item.getIconResourceId();
        }

        public static int getDescriptionOf(GameCreateItem item){
            return item.getDescriptionResourceId();
        }

        public int getDescriptionResourceId() {
            return descriptionResourceId;
        }

        public int getIconResourceId(){
            return iconResourceId;
        }

        public int getTitleResourceId() {
            return titleResourceId;
        }

        public GameCreateViewType getViewType() {
            return viewType;
        }
    }

    // ----------------------------------------------------------------------
    // Listener
    // ----------------------------------------------------------------------

    public interface GameCreateListener {
    }
}
