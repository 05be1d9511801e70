/*
 * Turns a WFLeaderboardResult into list rows. setData stores the board, or setResult does, after
 * mapping its filter to a LeaderboardRankType. When the current user is not on the board, setData
 * appends a synthetic CurrentUserEntry as one extra last row, and getCount and getItem both count
 * that row. getView styles each row from its score, zero-based rank and whether it is the current
 * user's. It takes names from the user center's cache when present, opens profiles for every
 * listed player on an avatar tap, and forwards action-button taps to entryClickListener. setData
 * must run before any row is drawn, because getView calls methods on displayMode.
 */
package com.meldelix.chess;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeaderboardAdapter extends BaseAdapter {
    public interface EntryClickListener {
        void onEntryClicked(WFLeaderboardEntry entry);
    }

    public WFLeaderboardResult result;

    public final LayoutInflater inflater;
    public final Context context;
    public EntryClickListener entryClickListener;
    public long currentUserId;
    public LeaderboardFragment.LeaderboardRankType displayMode;

    /**
     * These two describe the synthetic row. currentUserEntry is non-null only when the board lacks
     * the user, and currentUserIndex then equals the number of entries. Otherwise the index is the
     * one the result reports, or -1 with no result.
     */
    public CurrentUserEntry currentUserEntry;
    public int currentUserIndex = -1;

    public LeaderboardAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentUserId = ServiceRegistry.getUserCenter().getCurrentUserId();
    }

    /**
     * The extra row is counted only when the board has entries. Twenty entries plus a synthetic
     * entry give 21 rows, but an empty board gives 0 even though setData may still have built an
     * entry.
     */
    @Override
    public int getCount() {
        int size = result == null ? 0 : result.getLeaderboardEntries().size();
        return size > 0 && currentUserEntry != null ? size + 1 : size;
    }

    @Override
    public WFLeaderboardEntry getItem(final int position) {
        // A position equal to the number of entries is the synthetic row, and with no result every
        // position gives null.
        if (result != null) {
            if (position == result.getLeaderboardEntries().size()
                    && currentUserEntry != null) {
                return currentUserEntry;
            }
            return result.getLeaderboardEntries().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WFLeaderboardEntry entry = getItem(position);
        String rankText = null;

        // New row views are inflated without a parent and tagged with a LeaderboardCellHolder;
        // recycled views reuse that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.leaderboard_cell, null);
            convertView.setTag(new LeaderboardCellHolder(convertView));
        }

        LeaderboardCellHolder holder = (LeaderboardCellHolder) convertView.getTag();

        // Set score text
        if (entry.getScore() > 0) {
            // Only a positive score is printed, in 22dp type. Zero or less shows the no-score text
            // at 14dp in the off colour.
            holder.scoreText.setText(Integer.toString(entry.getScore()));
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.leaderboard_cell_score));
            holder.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
        } else {
            holder.scoreText.setText(context.getResources().getString(R.string.leaderboard_no_score_yet));
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.leaderboard_cell_score_off));
            holder.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        }

        // Set user background
        boolean isCurrentUser = false;
        // A row is highlighted when its id matches the one read in the constructor; that id is not
        // read again later.
        if (entry.getGWFId() == currentUserId) {
            isCurrentUser = true;
        }

        if (isCurrentUser) {
            convertView.setBackgroundResource(R.drawable.leaderboard_cell_you_default);
        } else {
            convertView.setBackgroundResource(R.color.store_cell_background_unselected);
        }

        // Set ranking
        int medalResourceId = 0;
        // Ranks are zero-based. Ranks 0, 1 and 2 with a positive score get medal images, and any
        // other rank prints one higher with a dot, so rank 9 shows "10.". A score of zero or less
        // shows "-" whatever the rank.
        int rank = entry.getGlobalRank();

        if (entry.getScore() <= 0) {
            holder.rankText.setText("-");
            holder.rankText.setTextColor(context.getResources().getColor(R.color.leaderboard_cell_unranked_rank));
        } else if (rank == 0) {
            medalResourceId = R.drawable.medal1;
        } else if (rank == 1) {
            medalResourceId = R.drawable.medal2;
        } else if (rank == 2) {
            medalResourceId = R.drawable.medal3;
        } else {
            rankText = String.format("%d.", rank + 1);
            holder.rankText.setText(rankText);
            holder.rankText.setTextSizeBestFitOptions(holder.rankText, ViewUtils.dpToPx(context, 18), true, false);
            holder.rankText.setTextColor(context.getResources().getColor(R.color.leaderboard_cell_rank));
        }

        // Exactly one of the medal image and the rank text is visible. Both visibilities are set
        // on every bind, because a recycled row may carry the other state.
        if (medalResourceId != 0) {
            holder.rankImage.setImageResource(medalResourceId);
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
        } else {
            holder.rankImage.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
        }

        // Set name
        if (!ServiceRegistry.getUserCenter().userCache.containsKey(entry.getGWFId())) {
            // When the user center holds no user for this id, the entry's own name is shown. A
            // cached user is used for the avatar if one exists, otherwise just the name.
            holder.nameText.setText(entry.getName());
            WFUser user = ServiceRegistry.getUserManager().loadUser(entry.getGWFId());

            if (user != null) {
                holder.cellItemTile.setupForUser(user);
            } else {
                holder.cellItemTile.setupWithName(entry.getName());
            }
        } else {
            // Here the cached user is present.
            WFUser user = ServiceRegistry.getUserCenter().userCache.get(entry.getGWFId());
            holder.nameText.setText(user.getDisplayName());
            holder.cellItemTile.setupForUser(user);
        }

        // The listener reads the adapter's result at tap time, not when the row was drawn. It
        // passes every positive id in board order, plus the tapped id, to the profile screen with
        // source id 0.
        holder.cellItemTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<WFLeaderboardEntry> allResults =
                    result.getLeaderboardEntries();
                final long wfid = entry.getGWFId();
                if ( wfid <= 0 || allResults == null || allResults.size() == 0 ) {
                    // cannot display if there is no results or the wfid is invalid
                    return;
                }

                // collect all valid wfids for the profile activity
                final List<Long> gwfIds = new ArrayList<Long>(allResults.size());
                for(final WFLeaderboardEntry entry : allResults){
                    final long gwfId = entry.getGWFId();
                    if ( gwfId > 0 ) {
                        gwfIds.add(gwfId);
                    }
                }

                final String actionBarTitle;
                // Skill boards get a fixed title. Other boards put the current month's full name,
                // in the device's default locale, into the month-board title.
                if (displayMode.isSkillScoreType()) {
                    actionBarTitle = context.getString(R.string.profile_skill_rating_leaderboard_action_bar);
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
                    String currentMonthName = dateFormat.format(new Date());
                    actionBarTitle = String.format(context.getString(R.string.LeaderboardMonthBoardTitle), currentMonthName);
                }
                ChessProfilesActivity.ProfileSource.IncomingSource entryPoint = null;
                if (displayMode.isTop100Subset()) {
                    entryPoint = ChessProfilesActivity.ProfileSource.IncomingSource.LEADERBOARD_TOP100;
                } else {
                    entryPoint = ChessProfilesActivity.ProfileSource.IncomingSource.LEADERBOARD;
                }
                ChessProfilesActivity.launch(context, gwfIds, wfid,
                        actionBarTitle, new ChessProfilesActivity.ProfileSource(
                                0L, entryPoint
                        ));
            }
        });

        // Set divider
        holder.divider.setVisibility(View.GONE);

        //Set action button
        if (displayMode.isTop100Subset() || isCurrentUser) {
            // Top-100 boards and the user's own row get no action button. The own row uses
            // INVISIBLE, which keeps the button's space in the layout, while top-100 rows drop it
            // with GONE.
            holder.disclosureImage.setVisibility(isCurrentUser ? View.INVISIBLE : View.GONE);
        } else {
            holder.disclosureImage.setVisibility(View.VISIBLE);
            holder.disclosureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // entryClickListener must be set, through setEntryClickListener or
                    // setOnEntryClickListener, before a tap arrives.
                    entryClickListener.onEntryClicked(entry);
                }
            });
        }

        return convertView;
    }

    /**
     * Example: a 50-entry board whose result reports index -1, with a signed-in current user, gets
     * a CurrentUserEntry and index 50, so getCount gives 51. With no current user the index stays
     * -1 and no row is added. A null result resets the index to -1.
     */
    public void setData(WFLeaderboardResult result, LeaderboardFragment.LeaderboardRankType displayMode) {
        this.result = result;
        currentUserIndex = this.result != null ? this.result.getCurrentUserIndex() : -1;
        currentUserEntry = null;
        if (currentUserIndex == -1 && this.result != null) {
            WFUser currentUser = ServiceRegistry.getUserCenter().getCurrentUser();
            if (currentUser != null) {
                currentUserEntry = new CurrentUserEntry(currentUser);
                currentUserIndex = this.result.getLeaderboardEntries().size();
            }
        }
        this.displayMode = displayMode;
    }

    public int getCurrentUserIndex() {
        return currentUserIndex;
    }

    public void setEntryClickListener(EntryClickListener entryClickListener) {
        this.entryClickListener = entryClickListener;
    }

    /** The leaderboard screen (ChessLeaderboardFragment) hears the action button's taps here. */
    public OnEntryActionListener listener;
    public WFLeaderboardResult leaderboardResult;
    public LeaderboardType filter;

    /**
     * Stores the listener and routes action-button taps to its onEntryClick through an
     * EntryClickListener wrapper, replacing any listener set before.
     */
    public void setOnEntryClickListener(final OnEntryActionListener listener) {
        this.listener = listener;
        setEntryClickListener(new EntryClickListener() {
            @Override
            public void onEntryClicked(WFLeaderboardEntry entry) {
                listener.onEntryClick(entry);
            }
        });
    }

    /** The board to show and its type; LeaderboardType has the same constants as LeaderboardRankType. */
    public void setResult(WFLeaderboardResult result, LeaderboardType filter) {
        this.leaderboardResult = result;
        this.filter = filter;
        // valueOf looks up the rank type by constant name. A null filter throws
        // NullPointerException, and a name that LeaderboardRankType lacks throws
        // IllegalArgumentException.
        setData(result, LeaderboardFragment.LeaderboardRankType.valueOf(filter.name()));
    }

    /**
     * Stands in for the current user on a board that omits them. It carries the user's id and
     * display name, puts -1 in the five numeric arguments after the id, and null in the two
     * arguments before the name.
     */
    public static class CurrentUserEntry extends WFLeaderboardEntry {
        public CurrentUserEntry(WFUser user) {
            super(user.getUserId(), -1, -1, -1, -1, -1, null, null, user.getDisplayName());
        }
    }
}
