/*
 * Holds one contact-list row and fixes its detail text and status colour resource once, at
 * construction. ContactListItemBuilder2 gathers the values and its build() calls the
 * package-private constructor, which copies them and then derives detailText and statusResId from
 * the friend, active and last-played values, unless the builder supplied a non-empty detail text.
 * The derived text is a snapshot of the clock at that moment and is not recomputed afterwards.
 * After construction, setName is the only setter.
 */
package com.meldelix.chess;

import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * A row of the contact list.
 */
public class ContactListItem2 {
  /**
   * Row kind; getTypeOrdinal exposes its ordinal, which ContactRowType2.fromOrdinal maps back to
   * the constant.
   */
  private final ContactRowType2 type;
  private String name;
  private final long id;
  private final String facebookId;
  private final boolean canInvite;
  private final String username;
  private String imageUrl;
  private boolean isFriend = false;
  private boolean isActive = false;
  private Date lastPlayed = null;
  /**
   * Taken from the builder's userName, the name of the user found by id in withId; it stays null
   * when no id was set or no user matched, and is kept apart from name.
   */
  private String displayName = null;
  /**
   * Either the builder's text or, when that is null or empty, the text chosen in updateDetailText.
   */
  private String detailText;
  /**
   * Colour resource for the detail text; it keeps the int default 0 when the builder supplied
   * detail text, because updateDetailText then sets nothing.
   */
  private int statusResId;
  private final boolean isPending;
  private boolean isSelected;

  ContactListItem2(ContactListItemBuilder2 builder) {
    type = builder.type;
    this.name = builder.name;
    this.id = builder.id;
    this.facebookId = builder.facebookId;
    this.canInvite = builder.canInvite;
    this.username = builder.username;
    this.imageUrl = builder.imageUrl;
    this.isFriend = builder.friend;
    this.isActive = builder.active;
    this.lastPlayed = builder.lastPlayed;
    this.isPending = builder.pending;
    this.isSelected = builder.selected;
    this.displayName = builder.userName;
    this.detailText = builder.detailText;
    // Must follow every copy above, since it reads detailText, isFriend, isActive and lastPlayed.
    updateDetailText();
  }

  /**
   * Chooses the detail text in four cases: a non-friend gets the invite text; a friend in an
   * active game gets the game-active text; a friend with a last-played date gets an elapsed-time
   * text; a friend with neither gets the start-a-game text. In the elapsed-time case, the text and
   * the colour come from two separate ladders.
   */
  private void updateDetailText() {
      if (TextUtils.isEmpty(this.detailText)) {
          // Reads resources through the application context held by WFApplication, not through a
          // context passed in.
          Resources res = WFApplication.getInstance().getApplicationContext().getResources();

          // A non-friend gets the invite text whatever its active flag or date.
          if (!isFriend) {
              int textResId = StringIds.facebook_contact_list_item_detail_invite;
              this.detailText = res.getString(textResId);
              this.statusResId = ColorResources.facebook_contact_list_item_detail_invite_now;
          } else {
              if (isActive) {
                  int textResId = StringIds.facebook_contact_list_item_detail_game_active;
                  this.detailText = res.getString(textResId);
                  this.statusResId = ColorResources.facebook_contact_list_item_detail_game_active;
              } else {
                  if (lastPlayed != null) {
                      long lastPlayedLong = lastPlayed.getTime();
                      Calendar curCalender = Calendar.getInstance();
                      long now = curCalender.getTimeInMillis();
                      // Elapsed time against the device clock. A date in the future gives a
                      // negative value, which falls into the first branch and reads as played now.
                      long timeSinceLastPlayedMillis = now - lastPlayedLong;
                      // The thresholds are exclusive upper bounds checked from the smallest up, so
                      // exactly 5 minutes goes to the minutes branch and shows 5.
                      if (timeSinceLastPlayedMillis < 5 * DateUtils.MINUTE_IN_MILLIS) {
                          int textResId = StringIds.facebook_contact_list_item_detail_played_now;
                          this.detailText = res.getString(textResId);
                          this.statusResId = ColorResources.facebook_contact_list_item_detail_played_now;
                      } else if (timeSinceLastPlayedMillis < DateUtils.HOUR_IN_MILLIS) {
                          // Integer division floors the value: 7.5 minutes (450000 ms) shows 7,
                          // and the quantity string picks the plural form for that count.
                          int minutes = (int) (timeSinceLastPlayedMillis / DateUtils.MINUTE_IN_MILLIS);
                          this.detailText = res.getString(StringIds.facebook_contact_list_item_detail_played_minutes_ago, String.valueOf(minutes), res.getQuantityString(TimeUnitResources.minutes, minutes));
                      } else if (timeSinceLastPlayedMillis < 8 * DateUtils.HOUR_IN_MILLIS) {
                          // Covers 1 to 7 whole hours; for example, 90 minutes shows 1 hour.
                          int hours = (int) (timeSinceLastPlayedMillis / DateUtils.HOUR_IN_MILLIS);
                          this.detailText = res.getString(StringIds.facebook_contact_list_item_detail_played_hours_ago, String.valueOf(hours), res.getQuantityString(TimeUnitResources.hours, hours));
                      } else if (timeSinceLastPlayedMillis < DateUtils.DAY_IN_MILLIS) {
                          // From 8 to 24 hours the text says today, with no count and whatever the
                          // calendar day.
                          this.detailText = res.getString(StringIds.facebook_contact_list_item_detail_played_today);
                      } else if (timeSinceLastPlayedMillis < 2 * DateUtils.DAY_IN_MILLIS) {
                          this.detailText = res.getString(StringIds.facebook_contact_list_item_detail_played_yesterday);
                      } else if (timeSinceLastPlayedMillis < 7 * DateUtils.DAY_IN_MILLIS) {
                          // Covers 2 to 6 days; for example, 3.9 days floors to 3.
                          int days = (int) (timeSinceLastPlayedMillis / DateUtils.DAY_IN_MILLIS);
                          this.detailText = res.getString(StringIds.facebook_contact_list_item_detail_played_days_ago, String.valueOf(days), res.getQuantityString(TimeUnitResources.days, days));
                      } else if (timeSinceLastPlayedMillis < 14 * DateUtils.DAY_IN_MILLIS) {
                          this.detailText = res.getString(StringIds.facebook_contact_list_item_detail_played_one_week_ago);
                      } else {
                          this.detailText = res.getString(StringIds.facebook_contact_list_item_detail_played_over_two_weeks_ago);
                      }
                      // The colour uses coarser bands than the text: under 2 hours, 2 hours up to
                      // 14 days, and 14 days or more. For example, 90 minutes ago gets the 1-hour
                      // text with the under-two-hours colour, and 3 days ago gets the days text
                      // with the more-than-two-hours colour.
                      if (timeSinceLastPlayedMillis >= 14 * DateUtils.DAY_IN_MILLIS) {
                          this.statusResId = ColorResources.facebook_contact_list_item_detail_played_more_than_two_weeks_ago;
                      } else if (timeSinceLastPlayedMillis >= 2 * DateUtils.HOUR_IN_MILLIS) {
                          this.statusResId = ColorResources.facebook_contact_list_item_detail_played_more_than_two_hours_ago;
                      } else {
                          this.statusResId = ColorResources.facebook_contact_list_item_detail_played_less_than_two_hours_ago;
                      }
                  } else {
                      // A friend with no active game and no date gets the start-a-game text and
                      // the same colour as the oldest played band.
                      this.detailText = res.getString(StringIds.facebook_contact_list_section_start_a_game_now);
                      this.statusResId = ColorResources.facebook_contact_list_item_detail_played_more_than_two_weeks_ago;
                  }
              }
          }
      }
  }

  /**
   * Gets the type of this item as an ordinal.
   * @return The ordinal corresponding to {@link #type}.
   */
  public int getTypeOrdinal() {
    return type.ordinal();
  }

  /**
   * Returns the same field as getName.
   */
  public String getNameText() {
    return name;
  }

  public String getDetailText() {
    return detailText;
  }

  public void setName(String name) {
      this.name = name;
  }

  public long getId() {
    return id;
  }

  public int getStatusResId() {
      return statusResId;
  }

  public String getDisplayName() {
      return displayName;
  }

  public boolean isPending() {
      return isPending;
  }

  public boolean isSelected() {
      return isSelected;
  }

  public boolean hasFacebookId() {
    // True only for a non-null, non-empty id, as TextUtils.isEmpty decides.
    return !TextUtils.isEmpty(facebookId);
  }

  public String getName() {
    return name;
  }

  public boolean canInvite() {
    return canInvite;
  }

  public String getFacebookId() {
    return facebookId;
  }

  public boolean hasUsername() {
    return !TextUtils.isEmpty(username);
  }

  public String getUsername() {
    return username;
  }

  public String getImageUrl() {
    return imageUrl;
  }
}
