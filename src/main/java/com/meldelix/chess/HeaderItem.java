/*
 * Section header row; GameListBuilder sets its title after construction.
 */
package com.meldelix.chess;

public class HeaderItem extends MenuItem2 {

  public String title;
  final GameListBuilder owner;
  public HeaderItem(GameListBuilder owner, GameListItemType layout) {
    super(owner, layout);
    this.owner = owner;
  }
}
