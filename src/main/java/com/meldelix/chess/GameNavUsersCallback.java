/*
 * Adds loaded users to a GameNavListFragment's adapter and notifies it so the list redraws. A
 * failed load is ignored and leaves the list unchanged.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gamenav.GameNavListFragment;

import java.util.List;

public class GameNavUsersCallback implements UsersLoadListener {

   final GameNavListFragment fragment;

   public GameNavUsersCallback(GameNavListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onUsersLoaded(List<WFUser> users) {
      this.fragment.adapter.addUsers(users);
      this.fragment.adapter.notifyDataSetChanged();
   }

   @Override
   public void onFailure(ApiError errorCode, String errorMessage) {

   }
}
