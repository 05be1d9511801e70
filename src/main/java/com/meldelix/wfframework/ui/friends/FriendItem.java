/*
 * Holds the display data for one row of the friends list and works out the row's status line and
 * its colour. Callers fill a nested FriendItemBuilder through chained setters and call build(),
 * which passes the builder to the constructor. The constructor copies each field through the
 * builder's static getters and then runs updateDetailText. That step fills detailText and colorRes
 * from the connection, active-game and last-played state, unless a detail text was supplied. The
 * item's type ordinal doubles as the adapter's view type, and the adapter and search filter read
 * the rest through the getters.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents a single item within a Facebook friends list.  Contains variables used to
 * determine the type of item it is as well as the data it requires.
 */
public class FriendItem
{
    /**
     * Row kind; its ordinal is returned by getItemType and used by FriendListAdapter as the list
     * view type.
     */
    public final FriendListAdapter.ItemType type;


    /**
     * Not final, so setName can rename an item after build, as the adapter does for its
     * placeholder result row.
     */
    public String name;

    public final long id;
    /**
     * Copied from the flag passed alongside the Facebook id in setFacebookId; nothing here checks
     * it against the id itself.
     */
    public final boolean playable;
    public boolean isConnected = false;
    public boolean isGameActive = false;
    public Date lastPlayed = null;
    public final String facebookId;
    /**
     * Filled from the user name that FriendItemBuilder.setId looks up, so it stays null when setId
     * was never called or the lookup found no user.
     */
    public String subtitle = null;
    public String imageUrl;
    public final String avatarUrl;
    public String detailText;
    /**
     * Colour resource chosen by updateDetailText; it keeps its default of 0 when that method
     * returns early.
     */
    public int colorRes;
    public final boolean isNew;
    /**
     * Taken from the builder's detailHidden flag; the adapter reads it to hide the detail view of
     * SECTION rows.
     */
    public boolean isDetailHidden;

    public FriendItem(FriendItemBuilder builder)
    {
        type = FriendItemBuilder.getType(builder);
        name = FriendItemBuilder.getName(builder);
        id = FriendItemBuilder.getId(builder);
        facebookId = FriendItemBuilder.getFacebookId(builder);
        playable = FriendItemBuilder.isFacebookIdValid(builder);
        subtitle = FriendItemBuilder.getUserName(builder);
        imageUrl = FriendItemBuilder.getImageUrl(builder);
        isConnected = FriendItemBuilder.isConnected(builder);
        isGameActive = FriendItemBuilder.isGameActive(builder);
        lastPlayed = FriendItemBuilder.getLastPlayed(builder);
        avatarUrl = FriendItemBuilder.getAvatarUrl(builder);
        isNew = FriendItemBuilder.isNew(builder);
        isDetailHidden = FriendItemBuilder.isDetailHidden(builder);
        detailText = FriendItemBuilder.getDetailText(builder);
        // Runs last because it reads detailText, isConnected, isGameActive and lastPlayed, which
        // must already be copied from the builder.
        updateDetailText();
    }

    public String getDetailText()
    {
        return detailText;
    }

    public String getName()
    {
        return (name);
    }

    /**
     * Sets detailText and colorRes in priority order: invite when not connected, then active game,
     * then a text based on how long ago the last game was.
     */
    public final void updateDetailText()
    {
        // A detail text supplied through the builder wins outright, and colorRes is not touched in
        // that case.
        if (!TextUtils.isEmpty(detailText))
        {
            return;
        }
        final Resources res = WFApplication.getInstance().getApplicationContext().getResources();
        if (!isConnected)
        {
            detailText = res.getString(R.string.facebook_contact_list_item_detail_invite);
            colorRes = R.color.facebook_contact_list_item_detail_invite_now;
        }
        else if (isGameActive)
        {
            detailText = res.getString(R.string.facebook_contact_list_item_detail_game_active);
            colorRes = R.color.facebook_contact_list_item_detail_game_active;
        }
        else
        {
            if (lastPlayed != null)
            {
                final Calendar calendar = Calendar.getInstance();

                // Elapsed time since the last game. A lastPlayed in the future makes this
                // negative, so it falls into the first band below.
                final long millisecondsAgo = calendar.getTimeInMillis() - lastPlayed.getTime();
                // Under five minutes shows the played-now text, so the minutes band below always
                // covers 5 to 59 minutes.
                if (millisecondsAgo < DateUtils.MINUTE_IN_MILLIS * 5)
                {
                    detailText = res.getString(R.string.facebook_contact_list_item_detail_played_now);
                    colorRes = R.color.facebook_contact_list_item_detail_played_now;
                }
                else if (millisecondsAgo < DateUtils.HOUR_IN_MILLIS)
                {
                    // Whole minutes, rounded down; for example 30.5 minutes gives 30, which also
                    // picks the plural form.
                    final int minutesAgo = (int) (millisecondsAgo / DateUtils.MINUTE_IN_MILLIS);
                    final String measure = res.getQuantityString(R.plurals.minutes, minutesAgo);
                    detailText = res.getString(R.string.facebook_contact_list_item_detail_played_minutes_ago, String.valueOf(minutesAgo), measure);
                }
                else if (millisecondsAgo < DateUtils.HOUR_IN_MILLIS * 8)
                {
                    // Covers 1 to 7 hours; for example 90 minutes gives hoursAgo 1 with the
                    // singular hour form.
                    final int hoursAgo = (int) (millisecondsAgo / DateUtils.HOUR_IN_MILLIS);
                    final String measure = res.getQuantityString(R.plurals.hours, hoursAgo);
                    detailText = res.getString(R.string.facebook_contact_list_item_detail_played_hours_ago, String.valueOf(hoursAgo), measure);
                }
                else if (millisecondsAgo < DateUtils.DAY_IN_MILLIS)
                {
                    // From 8 up to 24 hours this counts elapsed time, not calendar days, so a game
                    // from before midnight can still read as today.
                    detailText = res.getString(R.string.facebook_contact_list_item_detail_played_today);
                }
                else if (millisecondsAgo < DateUtils.DAY_IN_MILLIS * 2)
                {
                    // Covers 24 to 48 hours elapsed.
                    detailText = res.getString(R.string.facebook_contact_list_item_detail_played_yesterday);
                }
                else if (millisecondsAgo < DateUtils.WEEK_IN_MILLIS)
                {
                    // Covers 2 to 6 whole days; for example 3.5 days gives daysAgo 3.
                    final int daysAgo = (int) (millisecondsAgo / DateUtils.DAY_IN_MILLIS);
                    final String measure = res.getQuantityString(R.plurals.days, daysAgo);
                    detailText = res.getString(R.string.facebook_contact_list_item_detail_played_days_ago, String.valueOf(daysAgo), measure);
                }
                else if (millisecondsAgo < DateUtils.WEEK_IN_MILLIS * 2)
                {
                    detailText = res.getString(R.string.facebook_contact_list_item_detail_played_one_week_ago);
                }
                else
                {
                    detailText = res.getString(R.string.facebook_contact_list_item_detail_played_over_two_weeks_ago);
                }

                // Colour uses its own bands, separate from the text bands: under two hours, two
                // hours to two weeks, then older. For example, 90 minutes reads as 1 hour in the
                // less-than-two-hours colour, while 3 hours reads as 3 hours in the
                // more-than-two-hours colour.
                if (millisecondsAgo >= DateUtils.WEEK_IN_MILLIS * 2)
                {
                    colorRes = R.color.facebook_contact_list_item_detail_played_more_than_two_weeks_ago;
                }
                else if (millisecondsAgo >= DateUtils.HOUR_IN_MILLIS * 2)
                {
                    colorRes = R.color.facebook_contact_list_item_detail_played_more_than_two_hours_ago;
                }
                else
                {
                    colorRes = R.color.facebook_contact_list_item_detail_played_less_than_two_hours_ago;
                }
            }
            else
            {
                // A connected friend with no active game and no recorded last game gets the
                // start-a-game text, in the same colour as games over two weeks old.
                detailText = res.getString(R.string.facebook_contact_list_section_start_a_game_now);
                colorRes = R.color.facebook_contact_list_item_detail_played_more_than_two_weeks_ago;
            }
        }
    }

    public String getFacebookId()
    {
        return facebookId;
    }

    public String getImageUrl()
    {
        return (imageUrl);
    }

    public String getAvatarUrl()
    {
        return (avatarUrl);
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public int getColorRes()
    {
        return colorRes;
    }

    public String getTitle()
    {
        return (name);
    }

    /**
     * Returns the ordinal rather than the enum because the adapter's view types must be ints in
     * the range 0 to getViewTypeCount minus 1.
     */
    public int getItemType()
    {
        return (type.ordinal());
    }

    public long getId()
    {
        return this.id;
    }

    public boolean isPlayable()
    {
        return playable;
    }

    public boolean hasFacebookId()
    {
        return !TextUtils.isEmpty(facebookId);
    }

    public boolean hasAvatarUrl()
    {
        return !TextUtils.isEmpty(avatarUrl);
    }

    public boolean isNew()
    {
        return isNew;
    }

    public void setName(String name) {this.name = name;}

    public boolean isDetailHidden()
    {
        return isDetailHidden;
    }

    /**
     * Collects the fields of a FriendItem; only type and name are required, and every setter
     * returns the builder so calls can be chained in any order.
     */
    public static class FriendItemBuilder
    {
        public final FriendListAdapter.ItemType type;

        public final String name;
        /**
         * Defaults to -1. The adapter treats id 0 as its placeholder row and draws a letter tile
         * only for ids above 0, so items built without setId get neither.
         */
        public long id = -1;
        public String facebookId = null;
        public boolean facebookIdValid = false;
        public String avatarUrl = null;
        public String imageUrl = null;
        public boolean connected = false;
        public boolean gameActive = false;
        public Date lastPlayed = null;
        public boolean isNew = false;
        public boolean detailHidden = false;
        public String userName = null;
        public String detailText;

        public FriendItemBuilder(FriendListAdapter.ItemType type, String name)
        {
            this.type = type;
            this.name = name;
        }

        /**
         * Besides storing the id, looks up the user for that id and keeps its name as userName,
         * which becomes the item's subtitle; when no user is found, userName is left unchanged.
         */
        public FriendItemBuilder setId(long id)
        {
            this.id = id;
            WFUser user = 
                AppServices2.getInstance().getUser(id);
            if (user != null)
            {
                userName = user.getName();
            }
            return this;
        }

        /**
         * Stores the id and the caller's verdict on it together; the verdict becomes the item's
         * playable flag.
         */
        public FriendItemBuilder setFacebookId(String facebookId, boolean isFacebookIdValid)
        {
            this.facebookId = facebookId;
            this.facebookIdValid = isFacebookIdValid;
            return this;
        }

        public FriendItemBuilder setConnected(boolean isConnected)
        {
            this.connected = isConnected;
            return this;
        }

        public FriendItemBuilder setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
            return this;
        }

        public FriendItemBuilder setAvatarUrl(String avatarUrl)
        {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public FriendItemBuilder setNew(boolean aNew)
        {
            isNew = aNew;
            return this;
        }

        public FriendItemBuilder setDetailText(String detailText)
        {
            this.detailText = detailText;
            return this;
        }

        public FriendItemBuilder setGameActive(boolean isGameActive)
        {
            this.gameActive = isGameActive;
            return this;
        }

        public FriendItemBuilder setLastPlayed(Date lastPlayed)
        {
            this.lastPlayed = lastPlayed;
            return this;
        }

        public static FriendListAdapter.ItemType getType(FriendItemBuilder builder)
        {
            return builder.type;
        }

        public static String getName(FriendItemBuilder builder)
        {
            return builder.name;
        }

        public static long getId(FriendItemBuilder builder)
        {
            return builder.id;
        }

        public static String getFacebookId(FriendItemBuilder builder)
        {
            return builder.facebookId;
        }

        public static boolean isFacebookIdValid(FriendItemBuilder builder)
        {
            return builder.facebookIdValid;
        }

        public static String getAvatarUrl(FriendItemBuilder builder)
        {
            return builder.avatarUrl;
        }

        public static String getImageUrl(FriendItemBuilder builder)
        {
            return builder.imageUrl;
        }

        public static boolean isConnected(FriendItemBuilder builder)
        {
            return builder.connected;
        }

        public static boolean isGameActive(FriendItemBuilder builder)
        {
            return builder.gameActive;
        }

        public static Date getLastPlayed(FriendItemBuilder builder)
        {
            return builder.lastPlayed;
        }

        public static boolean isNew(FriendItemBuilder builder)
        {
            return builder.isNew;
        }

        public static boolean isDetailHidden(FriendItemBuilder builder)
        {
            return builder.detailHidden;
        }

        public static String getUserName(FriendItemBuilder builder)
        {
            return builder.userName;
        }

        public static String getDetailText(FriendItemBuilder builder)
        {
            return builder.detailText;
        }

        /**
         * Each call makes a new FriendItem from the builder's current values, so one builder can
         * produce several items.
         */
        public FriendItem build()
        {
            return new FriendItem(this);
        }

    }
}
