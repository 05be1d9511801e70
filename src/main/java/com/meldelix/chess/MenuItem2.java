/*
 * Base row of the game list. It keeps the item type and a background resource id that builders may
 * change later, and at construction it copies the type's layout id, ordinal and enabled flag into
 * final fields. The two-argument constructor uses -1 as the background. Subclasses add the data
 * each kind of row needs.
 */
package com.meldelix.chess;

public class MenuItem2 {
  public GameListItemType type;
  public int backgroundResId;
  private final int labelResId;
  private final int typeOrdinal;
  private final boolean enabled;
  final GameListBuilder builder;

  public MenuItem2(GameListBuilder builder, GameListItemType itemType, int background) {
    this.builder = builder;
    this.backgroundResId  = -1;
    this.type = itemType;
    this.labelResId = itemType.layoutId;
    this.typeOrdinal = itemType.ordinal();
    this.enabled = itemType.mIsEnabled;

    this.backgroundResId = background;
  }

  public MenuItem2(GameListBuilder builder, GameListItemType itemType) {
    this(builder, itemType, -1);
  }

  public int getLabelResId() {
    return this.labelResId;
  }

  public int getTypeOrdinal() {
    return this.typeOrdinal;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public String toString() {
    return type != null ? type.toString() : super.toString();
  }
}
