/*
 * Game list row that carries the current user's custom server dialog; GameListBuilder adds it to
 * the your-move section with a first-row or middle-row background.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;

public class CustomDialogItem extends MenuItem2 {
  public WFCustomServerDialog dialog;
  final GameListBuilder owner;

  public CustomDialogItem(GameListBuilder owner, GameListItemType type, int background, WFCustomServerDialog dialog) {
    super(owner, type, background);
    this.owner = owner;
    this.dialog = dialog;
  }
}
