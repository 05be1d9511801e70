/*
 * Base list adapter for game rows of two kinds, headers and games. View creation and binding are
 * left to protected hooks, which do nothing or return null here, so subclasses supply the real
 * views. setGames rebuilds the item list, and addUsers fills a map of users keyed by id. Neither
 * method notifies the adapter, so callers call notifyDataSetChanged afterwards.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter2 extends BaseAdapter {

   protected List<ListItem> items = new ArrayList<ListItem>();
   protected LongSparseArray<WFUser> users = new LongSparseArray<WFUser>();

   @Override
   public Object getItem(int position) {
      return this.getEntry(position);
   }
   protected Activity activity;

   public GameListAdapter2(Activity activity) {
      this.activity = activity;
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   public ListItem getEntry(int index) {
      return this.items.get(index);
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   @Override
   public int getViewTypeCount() {
      // count how many various layout
      // types we may use in this adapter
      return ListItemType.values().length;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      ListItemType kind = this.getEntry(position).getKind();

      // ListView recycles only views of the same getItemViewType, so a non-null view already
      // matches this item's kind and is rebound as is.
      if (view == null) {
         Context context = parent.getContext();
         view = this.createView(context, kind);
      }
      bindView(view, this.getEntry(position));
      return view;
   }


   private void bindView(View view, ListItem item) {
      ListItemType kind = item.getKind();
      switch (kind) {
         case GAME:
            this.bindGameView(view, item);
            break;
         case HEADER:
            this.bindHeaderView(view, item);
            break;
      }
   }


   protected void bindHeaderView(View view, ListItem item) {

   }

   /**
    * A kind without a case yields null, and the base hooks also return null. A subclass must
    * therefore override createGameView and createHeaderView for getView to return a usable view.
    */
   private View createView(Context context, ListItemType kind) {
      View view = null;
      switch (kind) {
         case GAME:
            view = this.createGameView(context);
            break;
         case HEADER:
            view = this.createHeaderView(context);
            break;
      }
      return view;
   }

   /**
    * The ordinals are 0 for HEADER and 1 for GAME, which stay below getViewTypeCount as ListView
    * requires.
    */
   @Override
   public int getItemViewType(int position) {
      // Get the type id for this item.
      return this.getEntry(position).getKind().ordinal();
   }

   protected void bindGameView(View view, ListItem listItem) {

   }

   protected View createGameView(Context context) {
      return null;
   }

   protected View createHeaderView(Context context) {
      return null;
   }

   /**
    * Replaces the list rather than clearing it, and marks every odd index as alternate. With four
    * games, items 1 and 3 are alternate and items 0 and 2 are not. No header items are created
    * here.
    */
   public void setGames(List<WFPublicGame> games) {
      this.items = new ArrayList<ListItem>();

      for (int i = 0; i < games.size(); i++) {
         WFPublicGame game = games.get(i);
         boolean alternate = false;
         if (!(i % 2 == 0)) {
            alternate = true;
         }
         this.items.add(ListItem.createGame(game, alternate));
      }
   }

   /**
    * A user whose id is already present overwrites the earlier entry, and users not in the list
    * are kept.
    */
   public void addUsers(List<WFUser> users) {
      for (WFUser user : users) {
         this.users.put(user.getUserId(), user);
      }

   }
}
