/*
 * Holds the list of users currently playing, split into pages of four, and preloads their profile
 * images. loadUsers fetches the list in the background, stores a copy under this object's lock,
 * resets page to 0, preloads page 1 and then posts PlayingNowUsersLoadedEvent. getUserAt reads the
 * same list under the lock, wrapping indexes past its end. advancePage steps page forward and
 * preloads the page after it. setPlayingNowOptOut sends the opt-out preference to the server and
 * also writes it into the current user's extended data right away.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayingNowPager {
   /**
    * Null until the first load finishes and again after clear; every read and write of it here
    * happens while holding this object's monitor.
    */
   public List<WFUser> users;
   /**
    * Index of the current page; loadUsers resets it to 0 on each successful load.
    */
   public int page = 0;

   public void clear() {
      synchronized(this) {
         this.users = null;
      }

   }

   public WFUser getUserAt(int pageNumber, int item) {
      synchronized(this) {
         // A null or empty list gives null for every page and slot.
         if (this.users != null && this.users.size() != 0) {
            // Wraps around to the start of the list past its end
            int index = (pageNumber * 4 + item) % this.users.size();
            // With 6 users, page 1, item 3 gives (4 + 3) % 6 = 1, the second user.
            return this.users.get(index);
         } else {
            return null;
         }
      }
   }

   public List<WFUser> copyUsers() {
      synchronized(this) {
         // Always returns a new list, empty before loading, so callers can change it without
         // touching users.
         return this.users == null ? new ArrayList<WFUser>() : new ArrayList<WFUser>(this.users);
      }
   }

   public void advancePage() {
      // Preloads one page ahead: going from page 0 to 1 preloads page 2, the same offset
      // loadFirstPage uses for page 0.
      ++this.page;
      this.loadPage(this.page + 1);
   }

   public void setPlayingNowOptOut(boolean visible, final ResponseCallback2<Void> cb) {
      // visible true stores an opt-out of false, and the reverse.
      final boolean optOut = !visible;
      final WFUser user = AppServices2.getUserManager().getCurrentUser();
      // A user without extended data gets a new map, which is then set on the user below.
      final Map<String, String> extendedData = user.getExtendedData() != null ? user.getExtendedData() : new HashMap<String, String>();
      ResponseCallback2<Void> callback = new ResponseCallback2<Void>() {
         @Override
         public void onComplete(int originId, Void response) {
            // On success the same value is written into the same map again and pushed through the
            // user manager, repeating the update already made locally.
            extendedData.put("playing_now_opt_out", Boolean.toString(optOut));
            user.setExtendedData(extendedData);
            AppServices2.getUserManager().updateUserCurrency(-1L, -1L, -1L, extendedData, null);
            // cb is optional; each outcome is forwarded only when it is non-null.
            if (cb != null) {
               cb.onComplete(originId, response);
            }

         }

         @Override
         public void onError(int originId, ApiError error, String reason) {
            if (cb != null) {
               cb.onError(originId, error, reason);
            }

         }

         @Override
         public void onUpdate(int originId, int newestRevision, int oldestRevision, boolean isInProgress, boolean hasChanged, Void response) {
            if (cb != null) {
               cb.onUpdate(originId, newestRevision, oldestRevision, isInProgress, hasChanged, response);
            }

         }
      };
      // Builds a one-field JSON object, for example {"playing_now_opt_out":true} when visible is
      // false.
      String params = String.format("{\"%s\":%b}", "playing_now_opt_out", optOut);
      Map<String, String> headers = new HashMap<>();
      AppServices2.getApiService().updateUserPreferences(WFApplication.getInstance(), headers, params, callback, ThreadMode.BackgroundThreadCallbackToUI);
      // The local user is updated right away, before the server responds
      extendedData.put("playing_now_opt_out", Boolean.toString(optOut));
      user.setExtendedData(extendedData);
      AppServices2.getUserManager().updateUserCurrency(-1L, -1L, -1L, extendedData, null);
   }

   public int getPage() {
      return this.page;
   }

   public int getPageSize() {
      // The 4 here must stay in step with the literal 4 in getUserAt and loadPage, or pages and
      // preloading drift apart.
      return 4;
   }

   public void loadUsers() {
      ResponseCallback2<List<WFUser>> cb = new ResponseCallback2<List<WFUser>>() {
         @Override
         public void onComplete(int originId, List<WFUser> response) {
            synchronized(PlayingNowPager.this) {
               page = 0;
               // The response is copied; a null response would throw NullPointerException from the
               // ArrayList constructor.
               users = new ArrayList<>(response);
               loadFirstPage();
            }

            // Posted after the lock is released, once users, page and the preload request are in
            // place.
            EventBus.getDefault().post(new PlayingNowUsersLoadedEvent());
         }

         @Override
         public void onError(int originId, ApiError error, String reason) {
         }

         @Override
         public void onUpdate(int originId, int newestRevision, int oldestRevision, boolean isInProgress, boolean hasChanged, List<WFUser> response) {
         }
      };
      AppServices2.getApiService().fetchPlayingNowUsers(WFApplication.getInstance(), cb, ThreadMode.BackgroundThread);
   }

   public void loadPage(final int pageNumber) {
      ThreadUtils.runOnUiThreadImmediate(new Runnable() {
         @Override
         public void run() {
            // Tile width in pixels, used as both sides of a square target size for the preloaded
            // images.
            int size = WFApplication.getInstance().getResources().getDimensionPixelSize(com.meldelix.wfframework.R.dimen.game_list_item_tile_width);
            ImageSize imageSize = new ImageSize(size, size);
            BitmapConfig imageOptions = (new BitmapConfig.Builder()).cacheInMemory(true).build();

            // Preloads the profile images of the page's users
            for(int i = 0; i < 4; ++i) {
               // Because getUserAt wraps, a list shorter than four repeats users: with 3 users,
               // page 1 asks for indexes 1, 2, 0, 1.
               WFUser user = getUserAt(pageNumber, i);
               if (user != null) {
                  String imageUrl = null;
                  Map<String, String> customData = user.getCustomData();
                  if (customData != null) {
                     // A profile image URL in the custom data takes priority over the Facebook
                     // picture.
                     imageUrl = customData.get("zProfileImageUrl");
                  }

                  // Falls back to a Facebook picture URL only when no custom URL exists and the
                  // Facebook id is valid.
                  if (TextUtils.isEmpty(imageUrl) && WFUser.isValidFacebookId(user.getFacebookId())) {
                     int facebookSize = (int)WFApplication.getInstance().getResources().getDimension(com.meldelix.wfframework.R.dimen.facebook_profile_image_cache_dimension);
                     imageUrl = ProfileImageView.buildPictureUrl(user.getFacebookId(), facebookSize);
                  }

                  if (!TextUtils.isEmpty(imageUrl)) {
                     // A null listener means the image is only loaded into the memory cache for
                     // later display.
                     ImageLoader2.getInstance().loadImage(imageUrl, imageSize, imageOptions, null);
                  }
               }
            }

         }
      });
   }

   public void loadFirstPage() {
      // Loads page index 1, the page after the initial page 0, matching the one-ahead preload in
      // advancePage.
      this.loadPage(1);
   }
}
