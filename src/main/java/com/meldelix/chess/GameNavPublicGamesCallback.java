/*
 * Puts a fetched list of public games into a GameNavListFragment's adapter and redraws it, then
 * asks the fragment to load the players of those games. Progress and failure reports are ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.ui.gamenav.GameNavListFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameNavPublicGamesCallback extends RequestCallback<List<WFPublicGame>> {

   final GameNavListFragment fragment;

   public GameNavPublicGamesCallback (GameNavListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onProgress(int requestId, int totalBytes, int totalLoaded, boolean complete, boolean fromCache, List<WFPublicGame> data) {
   }


   @Override
   public void onFailure(int requestId, ApiError errorCode, String errorMsg) {
   }

   @Override
   public void onSuccess(int requestId, List<WFPublicGame> games) {
      this.fragment.adapter.setGames(games);
      this.fragment.adapter.notifyDataSetChanged();
      // The set keeps each player id only once. For example, games between 5 and 7 and between 7
      // and 9 give ids 5, 7 and 9, which are passed on as a list in no guaranteed order.
      Set<Long> user_ids = new HashSet<Long>();
      for (WFPublicGame game : games) {
         user_ids.add(game.getPlayerOneId());
         user_ids.add(game.getPlayerTwoId());
      }

      this.fragment.loadGamesForIds(new ArrayList<Long>(user_ids));
   }
}
