/*
 * Forwards long clicks on list items to the fragment's onItemLongClicked. Its return value tells
 * the AdapterView whether the click was consumed.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  final GameListFragment fragment;


  public ItemLongClickListener(final GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    return fragment.onItemLongClicked(parent, view, position, id);
  }
}
