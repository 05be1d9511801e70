/*
 * Keeps the friends list behind the playing-now feature and pages through it four users at a time.
 * fetchPlayingNow requests the list, and PlayingNowCallback then fills users, resets refreshCount
 * and loads page 1. setPage hands each page to a ProfileImagePrefetchTask run through ThreadUtils
 * on the UI thread. setPlayingNowOptedOut sends the opt-out flag to the server and also changes
 * the current user's extended data locally right away.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayingNowManager {
    private static final String PLAYING_NOW_OPT_OUT = "playing_now_opt_out";

    /**
     * Null until a fetch succeeds, and again after clearUsers; in that state getUsers returns an
     * empty list and getUserAt returns null.
     */
    List<WFUser> users;
    int refreshCount = 0;
    
    public int getPageSize() {
        return 4;
    }
    
    public void fetchPlayingNow() {
        ManagerLocator.getApiClient().getFriendsList(AppConfig.getInstance(), new PlayingNowCallback(this), ThreadMode.BackgroundThread);
    }
    
    public void clearUsers() {
        synchronized(this) {
            users = null;
        }
    }
    public int getRefreshCount() {
        return refreshCount;
    }
    
    /**
     * Increments refreshCount, then shows page refreshCount + 1. Right after a fetch (count 0,
     * page 1), the first call sets the count to 1 and shows page 2.
     */
    public void advancePage() {
        refreshCount++;
        setPage(refreshCount+1);
    }
    
    public List<WFUser> getUsers() {
        synchronized(this) {
            if(users == null) {
                return new ArrayList<WFUser>();
            }
            return new ArrayList<WFUser>(users);            
        }
    }
    
    /**
     * The index is (page * 4 + offset) mod size, so it wraps around the list. With 6 users, page 2
     * and offset 1 give 9 % 6 = 3.
     */
    public WFUser getUserAt(int page, int offset) {
        synchronized(this) {
            if(users != null && users.size() != 0) {
                // four users per page, wrapping around the list
                return users.get((page * 4 + offset) % users.size());
            } else {
                return null;
            }
        }
    }

    protected void reloadPage() {
        setPage(1);
    }

    public void setPage(final int page) {
        ThreadUtils.runOnUiThreadImmediate(new ProfileImagePrefetchTask(this, page));
    }
    
    /**
     * The argument is inverted: passing true stores false under the opt-out key.
     */
    public void setPlayingNowOptedOut(boolean optIn, RequestCallback<Void> callback) { 
        final boolean optOut = !optIn;
        WFUser user = ManagerLocator.getUserCenter().getCurrentUser();
        // Falls back to a new map when the user has no extended data, so the put below has a map
        // to write to.
        Map<String, String> existing = (user.getExtendedData() != null) ? user.getExtendedData() : new HashMap<String, String>();
        
        PlayingNowOptOutCallback wrapper = new PlayingNowOptOutCallback(this, existing, optOut, user, callback);
        
        // Sends a one-field JSON body, for example {"playing_now_opt_out":true} when optIn is
        // false.
        String data = String.format("{\"%s\":%b}", PLAYING_NOW_OPT_OUT, optOut);
        HashMap<String, String> requestInfoMap = new HashMap<String, String>();
        ManagerLocator.getApiClient().sendGameFeedback(AppConfig.getInstance(),requestInfoMap, data, wrapper,ThreadMode.BackgroundThreadCallbackToUI);
        // update local value
        existing.put(PLAYING_NOW_OPT_OUT, Boolean.toString(optOut));
        user.setExtendedData(existing);
        ManagerLocator.getUserCenter().updateUserBalance(-1L, -1L, -1L, existing, null);
    }
}
