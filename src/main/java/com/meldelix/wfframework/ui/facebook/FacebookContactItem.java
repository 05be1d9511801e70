/*
 * Holds the display data for one contact row: a section header when the source is a String, or a
 * friend when it is a FacebookFriend. A Builder collects the source, host fragment and game state;
 * the constructor copies them and then calls updateDisplay, which derives the name, Facebook id,
 * picture URL, detail text and detail color. The detail text uses the host fragment's strings to
 * say whether there is a game, whether it is active, and how long ago it was last played. The
 * adapter reads these values through the getters when it binds rows.
 */
package com.meldelix.wfframework.ui.facebook;

import android.content.res.Resources;

import com.meldelix.chess.FacebookFriend;
import com.meldelix.chess.TokenRequest;
import com.meldelix.wfframework.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents a single item in the Facebook contact list. This view is either a header or
 * a facebook friend.
 */
public class FacebookContactItem
{
    /**
     * Decides the row kind: FacebookFriend for a friend row, String for a section title, null for
     * the adapter's no-results placeholder.
     */
    public final Object source;
    /**
     * Supplies strings, formatted strings and a Context; updateDisplay calls it whenever the
     * source is a FacebookFriend.
     */
    public final FacebookContactListFragment host;

    public final long rowId;
    public final boolean newFriend;
    
    public boolean detailHidden;

    public String name;
    public String facebookId;
    public String pictureUrl;
    public boolean hasGame = false;
    public boolean isActive = false;
    public Date lastPlayed = null;
    public String detailText;
    /**
     * A color resource id, not a color value.
     */
    public int detailColor;

    public FacebookContactItem(Builder builder)
    {
        source = Builder.getSource(builder);
        host = Builder.getHost(builder);
        rowId = Builder.getRowId(builder);
        hasGame = Builder.getHasGame(builder);
        isActive = Builder.getIsActive(builder);
        lastPlayed = Builder.getLastPlayed(builder);
        newFriend = Builder.getNewFriend(builder);
        detailHidden = Builder.getDetailHidden(builder);

        // Must run after the fields above are copied, because it reads host, hasGame, isActive and
        // lastPlayed.
        updateDisplay();
    }

    public FacebookFriend getFriend()
    {
        FacebookFriend facebookFriend = null;
        if (source != null && source instanceof FacebookFriend)
        {
            facebookFriend = (FacebookFriend) source;
        }
        return facebookFriend;
    }

    public String getSectionTitle()
    {
        String section = null;
        if (source != null && source instanceof String)
        {
            section = (String) source;
        }
        return section;
    }

    public int getViewType()
    {
        int type = -1;

        if (source instanceof FacebookFriend)
        {
            type = FacebookContactAdapter.ItemType.FRIEND.ordinal();
        }
        else if (source instanceof String)
        {
            type = FacebookContactAdapter.ItemType.SECTION.ordinal();
        }
        return type;
    }    
    

    /**
     * Declared final so a subclass override cannot run from the constructor. A source that is
     * neither a TokenRequest nor a FacebookFriend leaves every derived field at its default, such
     * as a null name and detail text.
     */
    public final void updateDisplay()
    {
        // Checked separately from the friend case, so a source that is both sets the picture URL
        // as well as the friend fields.
        if (source instanceof TokenRequest)
        {
            TokenRequest facebookTokenRequest = (TokenRequest) source;
            this.pictureUrl = facebookTokenRequest.getToken();
        }
        if (source instanceof FacebookFriend)
        {
            FacebookFriend facebookFriend = (FacebookFriend) source;
            this.name = facebookFriend.getName();
            this.facebookId = facebookFriend.getId();

            // No game gives the invite text and color, whatever isActive or lastPlayed hold.
            if (!hasGame)
            {
                detailText = host.getStringRes(R.string.facebook_contact_list_item_detail_invite);
                detailColor = R.color.facebook_contact_list_item_detail_invite_now;
            }
            else
            {
                if (isActive)
                {
                    detailText = host.getStringRes(R.string.facebook_contact_list_item_detail_game_active);
                    detailColor = R.color.facebook_contact_list_item_detail_game_active;
                }
                else
                {
                    if (lastPlayed != null)
                    {
                        long lastPlayedTime = lastPlayed.getTime();
                        long now = Calendar.getInstance().getTimeInMillis();
                        // In milliseconds and not clamped, so a lastPlayed in the future gives a
                        // negative diff and reads as "played just now".
                        long diff = now - lastPlayedTime;

                        if (diff < 300000)
                        {
                            // < 5 minutes: "Played just now"
                            detailText = host.getStringRes(R.string.facebook_contact_list_item_detail_played_now);
                            detailColor = R.color.facebook_contact_list_item_detail_played_now;
                        }
                        else if (diff < 3600000)
                        {
                            // < 1 hour: "Played x minutes ago"
                            int minutes = (int) (diff / 60000L);
                            // minutes comes from integer division, so 1,799,999 ms gives 29; the
                            // count also picks the plural form of the unit word.
                            Resources resources = host.getContext().getResources();
                            detailText = host.getFormattedString(R.string.facebook_contact_list_item_detail_played_minutes_ago,
                                    String.valueOf(minutes), resources.getQuantityString(R.plurals.minutes, minutes));
                        }
                        else if (diff < 28800000)
                        {
                            // < 8 hours: "Played x hours ago"
                            int hours = (int) (diff / 3600000L);
                            // For example 5,400,000 ms (90 minutes) gives 1 hour, and 28,799,999
                            // ms gives 7 hours.
                            Resources resources = host.getContext().getResources();
                            detailText = host.getFormattedString(R.string.facebook_contact_list_item_detail_played_hours_ago,
                                    String.valueOf(hours), resources.getQuantityString(R.plurals.hours, hours));
                        }
                        else if (diff < 86400000)
                        {
                            // < 1 day: "played today"
                            detailText = host.getStringRes(R.string.facebook_contact_list_item_detail_played_today);
                        }
                        else if (diff < 172800000)
                        {
                            // < 2 days: "played yesterday"
                            detailText = host.getStringRes(R.string.facebook_contact_list_item_detail_played_yesterday);
                        }
                        else if (diff < 604800000)
                        {
                            // < 1 week: "played x days ago"
                            int days = (int) (diff / 86400000L);
                            // Reached only from two days up, so days runs from 2 to 6.
                            Resources resources = host.getContext().getResources();
                            detailText = host.getFormattedString(R.string.facebook_contact_list_item_detail_played_days_ago,
                                    String.valueOf(days), resources.getQuantityString(R.plurals.days, days));
                        }
                        else if (diff < 1209600000)
                        {
                            // < 2 weeks: "played a week ago"
                            detailText = host.getStringRes(R.string.facebook_contact_list_item_detail_played_one_week_ago);
                        }
                        else
                        {
                            // > 2 weeks: "played over 2 weeks ago"
                            detailText = host.getStringRes(R.string.facebook_contact_list_item_detail_played_over_two_weeks_ago);
                        }

                        // The color is chosen after the text by its own two-hour cut, and it is
                        // also the only color set for the minutes, hours and day branches:
                        // 5,400,000 ms gets the recent color although its text says 1 hour, while
                        // 7,200,000 ms and above get the older color.
                        if (diff < 7200000)
                        {
                            detailColor = R.color.facebook_contact_list_item_detail_played_less_than_two_hours_ago;
                        }
                        else
                        {
                            detailColor = R.color.facebook_contact_list_item_detail_played_more_than_two_hours_ago;
                        }
                    }
                    else
                    {
                        // A game with no last-played date reads as never played and gets the older
                        // color.
                        detailText = host.getStringRes(R.string.facebook_contact_list_item_detail_played_never);
                        detailColor = R.color.facebook_contact_list_item_detail_played_more_than_two_hours_ago;
                    }
                }
            }
        }
    }

    public String getDetailText()
    {
        return this.detailText;
    }

    public String getName()
    {
        return name;
    }

    public String getFacebookId()
    {
        return facebookId;
    }

    public String getPictureUrl()
    {
        return pictureUrl;
    }

    public int getDetailColor()
    {
        return this.detailColor;
    }

    public long getRowId()
    {
        return this.rowId;
    }

    public boolean isNewFriend()
    {
        return newFriend;
    }
    
    /**
     * Lets the adapter give the no-results placeholder its message, since that row has no source
     * to take a name from.
     */
    public void setName(String newName){
    	this.name = newName;
    }

    public boolean isDetailHidden()
    {
        return detailHidden;
    }

    /**
     * Builds FacebookContactItem instances.
     */
    public static class Builder
    {
        public final FacebookContactListFragment host;
        public final Object source;
        /**
         * Defaults, kept when a setter is not called: row id -1, no game, inactive, no last-played
         * date, not new, detail shown.
         */
        public long rowId = -1;
        public boolean hasGame = false;
        public boolean isActive = false;
        public Date lastPlayed = null;
        public boolean newFriend = false;
        public boolean detailHidden = false;

        public Builder(FacebookContactListFragment host, Object source)
        {
            this.host = host;
            this.source = source;
        }

        public Builder setHasGame(boolean hasGame)
        {
            this.hasGame = hasGame;
            return this;
        }

        public Builder setActive(boolean active)
        {
            this.isActive = active;
            return this;
        }

        public Builder setDetailHidden(boolean detailHidden)
        {
            this.detailHidden = detailHidden;
            return this;
        }

        public Builder setNewFriend(boolean newFriend)
        {
            this.newFriend = newFriend;
            return this;
        }

        public Builder setLastPlayed(Date lastPlayed)
        {
            this.lastPlayed = lastPlayed;
            return this;
        }

        public Builder setRowId(long rowId)
        {
            this.rowId = rowId;
            return this;
        }

        public FacebookContactItem build()
        {
            return new FacebookContactItem(this);
        }

        /**
         * Static accessors that the item constructor uses to read each builder field.
         */
        public static Object getSource(Builder builder)
        {
            return builder.source;
        }

        public static FacebookContactListFragment getHost(Builder builder)
        {
            return builder.host;
        }

        public static long getRowId(Builder builder)
        {
            return builder.rowId;
        }

        public static boolean getHasGame(Builder builder)
        {
            return builder.hasGame;
        }

        public static boolean getIsActive(Builder builder)
        {
            return builder.isActive;
        }

        public static Date getLastPlayed(Builder builder)
        {
            return builder.lastPlayed;
        }

        public static boolean getNewFriend(Builder builder)
        {
            return builder.newFriend;
        }

        public static boolean getDetailHidden(Builder builder)
        {
            return builder.detailHidden;
        }
    }

}
