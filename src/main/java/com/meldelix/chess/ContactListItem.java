package com.meldelix.chess;

import android.content.res.Resources;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents a row in a contact list. This includes sections, friends, etc.
 *
 * To create a ContactListItem, use a ContactListItemBuilder. For example:
 *
 * <code>
 *  ContactListItem item = new ContactListItemBuilder(this, "My Section")
 *      .withId(0)
 *      .build();
 * </code>
 */
public class ContactListItem {
    // Final fields.
    private final Object item;
    /**
     * Defaults to -1 when the builder's withId is never called.
     */
    private final long id;
    private final boolean selectable;
    private final FacebookContactListFragment fragment;

    // Lightly private fields (there are public accessors)
    private String name;
    private String detail;
    private int detailResId;
    private String sectionTitle;
    private String userId;

    // Mutable fields.
    private boolean addable;
    private boolean hasPlayed = false;
    private boolean gameActive = false;
    private Date lastPlayed = null;

    /**
     * Construct a <code>ContactListItem</code> with the specified builder.
     */
    ContactListItem(ContactListItemBuilder builder) {
        // All builder values are copied before updateDetails runs, because it reads hasPlayed,
        // gameActive, lastPlayed and fragment.
        this.item = builder.item;
        this.fragment = builder.fragment;
        this.id = builder.id;
        this.hasPlayed = builder.hasPlayed;
        this.gameActive = builder.gameActive;
        this.lastPlayed = builder.lastPlayed;
        this.selectable = builder.selectable;
        this.addable = builder.addable;
        updateDetails();
    }

    /**
     * Updates the view details based on the item this ContactListItem represents.
     */
    private void updateDetails() {

        // A PlayerLink item only gets a section title; name, detail and userId stay null.
        if (item instanceof PlayerLink) {
            sectionTitle = ((PlayerLink) item).getUrl();
        }

        // Friend status.
        if (item instanceof FacebookFriend) {
            FacebookFriend friend = (FacebookFriend) item;
            name = friend.getName();
            userId = friend.getId();
            // Order of precedence: not played, then active game, then last-played time, then never
            // played. A FacebookFriend item needs a non-null fragment here, or this throws
            // NullPointerException.
            if (!this.hasPlayed) {
                this.detail = this.fragment.getResourceString(StringIds.facebook_contact_list_item_detail_invite);
                this.detailResId = ColorResources.facebook_contact_list_item_detail_invite_now;
            } else if (this.gameActive) {
                this.detail = this.fragment.getResourceString(StringIds.facebook_contact_list_item_detail_game_active);
                this.detailResId = ColorResources.facebook_contact_list_item_detail_game_active;
            } else if (this.lastPlayed != null) {
                long lastPlayedInMillis = this.lastPlayed.getTime();
                // A lastPlayed in the future gives a negative difference, which falls into the
                // "played now" branch.
                long diffInMillis = Calendar.getInstance().getTimeInMillis() - lastPlayedInMillis;

                // Thresholds climb through 5 minutes, 1 hour, 8 hours, 1 day, 2 days, 7 days and
                // 14 days. The largest, 14 days, is 1,209,600,000 ms, still below the int limit of
                // 2,147,483,647, so the int multiplications do not overflow.
                if (diffInMillis < (5 * 60 * 1000)) {
                    this.detail = this.fragment.getResourceString(StringIds.facebook_contact_list_item_detail_played_now);
                    this.detailResId = ColorResources.facebook_contact_list_item_detail_played_now;
                } else if (diffInMillis < (60 * 60 * 1000)) {
                    // Integer division truncates: 2,519,999 ms gives 41 minutes. The count also
                    // picks the plural form of the unit.
                    int diffInMinutes = (int) (diffInMillis / (60 * 1000));
                    Resources r = this.fragment.getContext().getResources();
                    this.detail = this.fragment.getFormattedText(StringIds.facebook_contact_list_item_detail_played_minutes_ago,
                            new Object[]{String.valueOf(diffInMinutes), r.getQuantityString(TimeUnitResources.minutes, diffInMinutes)});
                } else if (diffInMillis < (8 * 60 * 60 * 1000)) {
                    // Only 1 to 7 hours reach here. For example, 12,600,000 ms (3.5 hours) shows
                    // as 3.
                    int diffInHours = (int) (diffInMillis / (60 * 60 * 1000));
                    Resources r = this.fragment.getContext().getResources();
                    this.detail = this.fragment.getFormattedText(StringIds.facebook_contact_list_item_detail_played_hours_ago,
                            new Object[]{String.valueOf(diffInHours), r.getQuantityString(TimeUnitResources.hours, diffInHours)});
                } else if (diffInMillis < (24 * 60 * 60 * 1000)) {
                    this.detail = this.fragment.getResourceString(StringIds.facebook_contact_list_item_detail_played_today);
                } else if (diffInMillis < (48 * 60 * 60 * 1000)) {
                    this.detail = this.fragment.getResourceString(StringIds.facebook_contact_list_item_detail_played_yesterday);
                } else if (diffInMillis < (7 * 24 * 60 * 60 * 1000)) {
                    // Only 2 to 6 days reach here, since anything under 48 hours is handled above.
                    int diffInDays = (int) (diffInMillis / (24 * 60 * 60 * 1000));
                    Resources r = this.fragment.getContext().getResources();
                    this.detail = this.fragment.getFormattedText(StringIds.facebook_contact_list_item_detail_played_days_ago,
                            new Object[]{String.valueOf(diffInDays), r.getQuantityString(TimeUnitResources.days, diffInDays)});
                } else if (diffInMillis < (14 * 24 * 60 * 60 * 1000)) {
                    this.detail = this.fragment.getResourceString(StringIds.facebook_contact_list_item_detail_played_one_week_ago);
                } else {
                    this.detail = this.fragment.getResourceString(StringIds.facebook_contact_list_item_detail_played_over_two_weeks_ago);
                }

                // The colour is chosen apart from the text. The 1 to 8 hour text can therefore get
                // either colour, split at 2 hours.
                if (diffInMillis < (2 * 60 * 60 * 1000)) {
                    this.detailResId = ColorResources.facebook_contact_list_item_detail_played_less_than_two_hours_ago;
                } else {
                    this.detailResId = ColorResources.facebook_contact_list_item_detail_played_more_than_two_hours_ago;
                }
            } else {
                this.detail = this.fragment.getResourceString(StringIds.facebook_contact_list_item_detail_played_never);
                this.detailResId = ColorResources.facebook_contact_list_item_detail_played_more_than_two_hours_ago;
            }
        }
    }

    /**
     * Return a ListView view type id.
     */
    public int getViewType() {
        if (item instanceof FacebookFriend) {
            return ContactRowType.FRIEND.ordinal();
        } else if (item instanceof String) {
            return ContactRowType.SECTION.ordinal();
        } else {
            return -1;
        }
    }

    /**
     * Return the name of this contact list item.
     */
    public String getName() {
        return name;
    }

    /**
     * Return the detail of this contact list item.
     */
    public String getDetail() {
        return detail;
    }

    /**
     * Set the name of this contact list item.
     */
    public void setName(String name) { this.name = name; }

    /**
     * Return the id of this contact list item.
     */
    public long getId() {
        return id;
    }

    /**
     * Return the detail color resource id of this contact list item.
     */
    public int getDetailResId() {
        return detailResId;
    }

    /**
     * Get the section name (if the item is a section).
     */
    public String getSectionName() {
        // Returns null for anything other than a String item.
        return ((item != null) && (item instanceof String)) ? (String) item : null;
    }

    /**
     * Get the friend object (if the item is a friend).
     */
    public FacebookFriend getFriend() {
        return ((item != null) && (item instanceof FacebookFriend)) ? (FacebookFriend) item : null;
    }

    /**
     * Return true to indicate the item can be selected.
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Retrieve the userId.
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Retrieve the sectionTitle.
     * @return sectionTitle
     */
    public String getSectionTitle() {
        return sectionTitle;
    }

    /**
     * Retrieve the addable state
     * @return addable
     */
    public boolean isAddable() {
        return this.addable;
    }
}
