/*
 * Combined invite row whose two flags GameListBuilder copies from its Facebook and SMS feature
 * checks after it builds the row.
 */
package com.meldelix.chess;

public class FacebookSmsItem extends MenuItem2 {
  public boolean facebookEnabled;
  public boolean smsEnabled;
  final GameListBuilder owner;

  public FacebookSmsItem(GameListBuilder owner, GameListItemType type, int layout) {
    super(owner, type, layout);
    this.owner = owner;
  }
}
