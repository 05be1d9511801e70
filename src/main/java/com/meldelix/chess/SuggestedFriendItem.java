/*
 * Row for one suggested friend; GameListBuilder sets the friend after construction and picks a
 * first or middle background.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

public class SuggestedFriendItem extends MenuItem2 {
  public WFSuggestedFriend friend;
  final GameListBuilder owner;

  public SuggestedFriendItem(GameListBuilder owner, GameListItemType layout, int background) {
    super(owner, layout, background);
    this.owner = owner;
  }
}
