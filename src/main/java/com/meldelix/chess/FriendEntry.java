package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

/** Entry in friend list */
public class FriendEntry {

  /** User, may be null */
  public final WFUser user;

  /** Name to display */
  public final String displayName;

  /** Facebook ID for user */
  public String facebookId;

  public String sectionTitle;

  public String sortKey;

  public boolean selected;

  public FriendEntry(WFUser user, String displayName) {
    this.user = user;
    this.displayName = displayName;
  }

  public FriendEntry(WFUser user) {
    this.user = user;
    // Requires a non-null user. Unlike the two-argument form, this one also copies facebookId.
    this.displayName = user.getDisplayName();
    this.facebookId = user.getFacebookId();
  }
}
