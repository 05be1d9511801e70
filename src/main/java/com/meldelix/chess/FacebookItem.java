/*
 * Social invite row; GameListBuilder sets canInvite to true when the user has at least one friend.
 */
package com.meldelix.chess;

public class FacebookItem extends MenuItem2 {
  public boolean canInvite;
  final GameListBuilder owner;

  public FacebookItem(GameListBuilder owner, GameListItemType type, int layout, boolean canInvite) {
    super(owner, type, layout);
    this.owner = owner;
    this.canInvite = canInvite;
  }
}
