package com.meldelix.chess;

import java.util.ArrayList;

/**
 * Helper class that contains a list of items and maintains the last value they have been pushed.
 */
public abstract class ScaledItemList<T extends ValueListener> implements Scalable<T> {
  public final ArrayList<T> items = new ArrayList<T>();

  public float scale = 1;

  /**
   * Sets the scale and pushes it to every item.
   *
   * @param scale the new scale
   */
  public void setScale(float scale) {
    this.scale = scale;
    // Items are visited from the end. An item that removes itself in onValue does not make the
    // loop skip the others. Items added during the loop are not notified this round.
    ArrayList<T> items = this.items;
    int last = items.size() - 1;
    for (int i = last; i >= 0; i--) {
      T l = items.get(i);
      l.onValue(scale);
    }
  }

  @Override
  public float getScale() {
    return scale;
  }

  /**
   * A new item is not sent the current scale, and the same item may be added twice.
   */
  public void addItem(T item) {
    items.add(item);
  }

  /**
   * Removes only the first matching entry.
   */
  public boolean removeItem(T item) {
    return items.remove(item);
  }
}
