/*
 * Collects the values of a ContactListItem2 in package-private fields, which the item's
 * constructor reads directly when build() passes the builder to it. Each with or set method
 * returns the builder for chaining. Most set methods delegate to a with counterpart, while
 * setGoogleId and setPlayable store their own fields. Type and name are fixed by the constructor,
 * and every other field keeps its default below unless a method sets it.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Date;

/**
 * Builder for {@link ContactListItem2}.
 */
public class ContactListItemBuilder2 {
  final ContactRowType2 type;
  final String name;
  /**
   * -1 means no id was given; only withId changes it.
   */
  long id = -1;
  String facebookId = null;
  boolean canInvite = false;
  String username = null;
  String imageUrl = null;
  boolean friend = false;
  boolean active = false;
  Date lastPlayed = null;
  /**
   * Left null unless given; a null or empty value makes the item derive its own text.
   */
  String detailText;
  boolean pending = false;
  boolean selected = false;
  /**
   * Filled by withId from the user manager and becomes the item's display name.
   */
  String userName = null;

  public ContactListItemBuilder2(ContactRowType2 type, String name) {
    this.type = type;
    this.name = name;
  }

  /**
   * Besides storing the id, this looks up the user at once through the user manager. userName
   * changes only when a user is found, so a later call with an unknown id keeps the earlier name.
   */
  public ContactListItemBuilder2 withId(long id) {
    this.id = id;

    WFUser user = ManagerLocator.getUserManager().getUserById(id);
    if (user != null) {
      userName = user.getName();
    }

    return this;
  }

    /**
     * Both values are set together, and a second call overwrites both.
     */
    public ContactListItemBuilder2 withFacebookId(String facebookId, boolean canInvite) {
    this.facebookId = facebookId;
    this.canInvite = canInvite;
    return this;
  }

  public ContactListItemBuilder2 withUsername(String username) {
    this.username = username;
    return this;
  }

  public ContactListItemBuilder2 withImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

   public ContactListItemBuilder2 withFriend(boolean friend) {
    this.friend = friend;
    return this;
  }

  public ContactListItemBuilder2 withActive(boolean active) {
      this.active = active;
      return this;
  }

  public ContactListItemBuilder2 withLastPlayed(Date lastPlayed) {
    this.lastPlayed = lastPlayed;
    return this;
  }

  public ContactListItemBuilder2 withPending(boolean pending) {
    this.pending = pending;
    return this;
  }

  public ContactListItemBuilder2 withDetailText(String detailText){
      this.detailText = detailText;
      return this;
  }

  /** Google+ id of the contact, and whether a game can be started with it now. */
  String googleId = null;
  boolean playable = false;

  public ContactListItemBuilder2 setFacebookId(String facebookId, boolean canInvite) {
    return withFacebookId(facebookId, canInvite);
  }

  public ContactListItemBuilder2 setGoogleId(String googleId) {
    this.googleId = googleId;
    return this;
  }

  public ContactListItemBuilder2 setImageUrl(String imageUrl) {
    return withImageUrl(imageUrl);
  }

  /**
   * Also triggers the user lookup in withId.
   */
  public ContactListItemBuilder2 setUserId(long id) {
    return withId(id);
  }

  public ContactListItemBuilder2 setLastActiveDate(Date lastActive) {
    return withLastPlayed(lastActive);
  }

  public ContactListItemBuilder2 setPlayer(boolean player) {
    return withFriend(player);
  }

  public ContactListItemBuilder2 setInGame(boolean inGame) {
    return withActive(inGame);
  }

  public ContactListItemBuilder2 setPlayable(boolean playable) {
    this.playable = playable;
    return this;
  }

  public ContactListItemBuilder2 setDescription(String description) {
    return withDetailText(description);
  }

  /**
   * Each call makes a new item from the current values, so one builder can yield several items,
   * each deriving its detail text at that moment.
   */
  public ContactListItem2 build() {
    return new ContactListItem2(this);
  }
}
