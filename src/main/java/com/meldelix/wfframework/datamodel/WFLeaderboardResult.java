/*
 * Wraps the entry list for one leaderboard with its size, board name, reset date and creation
 * time, and finds or orders entries relative to the current user. sortData reorders the caller's
 * list in place, putting higher scores first and the current user ahead of equal scores.
 * getResetStringFromDate turns a reset date into a localized time-left label.
 */
package com.meldelix.wfframework.datamodel;

import android.content.Context;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.Iso8601Dates;
import com.meldelix.wfframework.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class WFLeaderboardResult {
    private final List<WFLeaderboardEntry> mLeaderboardEntries;
    private int mLeaderboardSize;
    private String mBoardName;
    private WFLeaderboardEntry mCurrentUserForGlobal;
    private Date mResetDate;
    /**
     * Wall-clock milliseconds at construction, set by both constructors.
     */
    private final long mCreatedAt;
    private boolean mIsGlobal;

    public WFLeaderboardResult(List<WFLeaderboardEntry> leaderboardEntries) {

        this.mLeaderboardEntries = leaderboardEntries;
        mCreatedAt = System.currentTimeMillis();
    }


    public static String getResetStringFromDate(Date resetDate, Context context){
        // The configured reset duration is treated as seconds and added to the reset date to get
        // the end time in milliseconds.
        long end =  resetDate.getTime() + WFAppConfig.getLeaderboardResetDuration()*1000L;
        long resetDur =  end - System.currentTimeMillis();

        // Once the end has passed, the label is empty.
        if (resetDur < 0) {
            return "";
        }

        // Each unit is truncated from the one before; 3,000,000 ms gives 3000 s, 50 min, 0 h and 0
        // days, which selects the minutes label with 50.
        int seconds = (int)(resetDur / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int days = hours / 24;

        if (days < 1) {
            if (hours > 0) {
                return context.getString(R.string.LeaderboardGameListCellHoursLeft, hours);
            }
            else if (minutes > 0) {
                return context.getString(R.string.LeaderboardGameListCellMinutesLeft, minutes);
            }
            else {
                return context.getString(R.string.LeaderboardGameListCellSecondsLeft, seconds);
            }
        } else if (days < 2) {
            return context.getString(R.string.LeaderboardGameListCellOneDayLeft);
        } else {
            return context.getString(R.string.LeaderboardGameListCellDaysLeft, days);
        }



    }

    public int getCurrentUserIndex() {
        long userId = AppServices2.getInstance().getCurrentUserId();
        if (mLeaderboardEntries != null) {
            for (int i = 0; i < mLeaderboardEntries.size(); i++) {
                // Null entries are skipped; -1 means the list is null or the current user is
                // absent.
                if (mLeaderboardEntries.get(i) != null &&
                        mLeaderboardEntries.get(i).getGWFId() == userId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public WFLeaderboardEntry getResultForUserId(long userId) {
        // Returns the first entry with a matching id, or null if none matches.
        for (WFLeaderboardEntry data : mLeaderboardEntries) {
            if (data.getGWFId() == userId) {
                return data;
            }
        }
        return null;
    }

    public void sortData() {
        LeaderboardComparator leaderboardComparator = new LeaderboardComparator();
        sortData(leaderboardComparator);
    }

    /**
     * Synchronized on this result so two sortData calls do not run together. The stored list
     * itself is sorted, so every holder of that reference sees the new order.
     */
    public synchronized void sortData(Comparator<WFLeaderboardEntry> comparator) {
        Collections.sort(mLeaderboardEntries, comparator);
    }

    public static class LeaderboardComparator implements Comparator<WFLeaderboardEntry> {
        private long mCurUserId;

        public LeaderboardComparator() {
            super();
            mCurUserId = AppServices2.getInstance().getCurrentUserId();
        }

        @Override
        public int compare(WFLeaderboardEntry o1, WFLeaderboardEntry o2) {
            // Sort by score first
            int score = o2.getScore() - o1.getScore();
            // Descending by score: compare(120, 80) gives 80 - 120 = -40, so the 120 entry sorts
            // first.
            if (score == 0) {
                // Put the current user first if the scores are equal
                if (o1.getGWFId() == mCurUserId) {
                    return -1;
                } else if (o2.getGWFId() == mCurUserId) {
                    return 1;
                } else {
                    // Indifferent
                    return 0;
                }
            }
            return score;
        }
    }

    public WFLeaderboardResult(List<WFLeaderboardEntry> leaderboardEntries, int leaderboardSize, String boardAlias, String resetDateString, boolean isGlobal) {
        this.mLeaderboardEntries = leaderboardEntries;
        this.mLeaderboardSize = leaderboardSize;
        this.mBoardName = boardAlias;

        // A null date string leaves the reset date null, which makes getResetDateString return an
        // empty label.
        if (resetDateString != null){
            mResetDate = Iso8601Dates.parseDate(resetDateString);
        } else {
            mResetDate = null;
        }

        this.mIsGlobal = isGlobal;

        mCreatedAt = System.currentTimeMillis();
    }

    public String getBoardName() {
        return mBoardName;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public WFLeaderboardEntry getCurrentUserForGlobal() {
        return mCurrentUserForGlobal;
    }

    public List<WFLeaderboardEntry> getLeaderboardEntries() {
        return mLeaderboardEntries;
    }

    public int getLeaderboardSize() {
        return mLeaderboardSize;
    }

    public Date getResetDate() {
        return mResetDate;
    }

    public String getResetDateString(Context context){
        if (mResetDate == null) {
            return "";
        }
        return getResetStringFromDate(mResetDate, context);
    }

    public boolean isGlobal() {
        return mIsGlobal;
    }

    public void setCurrentUserForGlobal(WFLeaderboardEntry currentUserForGlobal) {
        this.mCurrentUserForGlobal = currentUserForGlobal;
    }

}
