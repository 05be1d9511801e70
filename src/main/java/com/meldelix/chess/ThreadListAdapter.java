package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter that lists the host menu's visible items from index menuStyle on, leaving out the
 * currently expanded item. selectedPosition holds that item's index in the full visible list, or
 * -1 if there is none. It is recomputed on construction and in every notifyDataSetChanged, so
 * getCount and getEntry always map positions against the same menu state.
 */
class ThreadListAdapter
  extends BaseAdapter
{
  final ExpandedMenuPresenter host;
  /**
   * An index into the full visible list, not into this adapter's positions.
   */
  private int selectedPosition = -1;
  
  public ThreadListAdapter(ExpandedMenuPresenter paramExpandedMenuPresenter)
  {
    this.host = paramExpandedMenuPresenter;
    updateSelectedPosition();
  }
  
  public int getCount()
  {
    // For 5 visible items, menuStyle 1 and an expanded item at index 3, the count is 5 - 1 - 1 =
    // 3.
    int i = this.host.menu.getVisibleItems().size() - this.host.menuStyle;
    if (this.selectedPosition >= 0) {
      i--;
    }
    return i;
  }
  
  public CheckableMenuItem getEntry(int paramInt)
  {
    ArrayList localArrayList = this.host.menu.getVisibleItems();
    // Continuing that example, positions 0, 1 and 2 map to 1, 2 and 3. Since 3 is at least 3, the
    // last one becomes 4, skipping index 3.
    int i = paramInt + this.host.menuStyle;
    // Skip over the expanded item, which is not shown in the list
    if ((this.selectedPosition >= 0) && (i >= this.selectedPosition)) {
      i++;
    }
    return (CheckableMenuItem)localArrayList.get(i);
  }
  
  public Object getItem(int paramInt)
  {
    return getEntry(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    if (paramView == null) {
      localView = this.host.inflater.inflate(this.host.layoutRes, paramViewGroup, false);
    } else {
      localView = paramView;
    }
    ((MenuItemView)localView).bind(getEntry(paramInt), 0);
    return localView;
  }
  
  void updateSelectedPosition()
  {
    CheckableMenuItem localCheckableMenuItem = this.host.menu.getExpandedItem();
    if (localCheckableMenuItem != null)
    {
      ArrayList localArrayList = this.host.menu.getVisibleItems();
      int i = localArrayList.size();
      // Identity comparison: only the exact expanded object counts, not an equal one.
      for (int j = 0;; j++) {
        if (j < i)
        {
          if (localArrayList.get(j) == localCheckableMenuItem)
          {
            this.selectedPosition = j;
            return;
          }
        }
        else
        {
          // An expanded item that is not among the visible items is treated as absent.
          this.selectedPosition = -1;
          return;
        }
      }
    }
    this.selectedPosition = -1;
  }
  
  public void notifyDataSetChanged()
  {
    // Recomputed first, so that the counts the list reads after the notification include the
    // current expanded item.
    updateSelectedPosition();
    super.notifyDataSetChanged();
  }
}
