package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for club members, one row per user id, ranked by list position.
 */
public class ClubMembersAdapter extends BaseAdapter {

    /**
     * The Context to use when creating views
     */
    private Context context;

    /** The UserIds of the listed users. */
    List<Long> memberIds = new ArrayList<>();

    /** The delegate that is called when one of the buttons is clicked. */
    ClubChatCallback selectionListener;


    /**
     * @param context The Context to use when creating views
     */
    public ClubMembersAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list passed to setMemberIds counts as zero rows.
        return (memberIds == null) ? 0 : memberIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; rows are bound straight from memberIds by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a holder is created only for a newly inflated view and kept in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chess_clubs_members_list_item, null);
            ClubMembersViewHolder viewHolder = new ClubMembersViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        bindView((ClubMembersViewHolder)convertView.getTag(), position);

        return convertView;
    }

    protected void bindView(ClubMembersViewHolder holder, int position) {
        // Get the user Id and get remaining important info including Skill Rating, username and profile picture Url
        final long userId = memberIds.get(position);

        // Create callback to process the SkillRatings
        ChessSession.getRatingService().loadInfoMap(memberIds, new SkillRatingCallback(this, userId, holder));

        // A cached display name is shown at once; ClubMemberUsersCallback overwrites it when the
        // load returns.
        WFUser user = ManagerLocator.getUserManager().getUser(userId);
        if(user != null){
            holder.usernameView.setText(user.getDisplayName());
        }

        // Get the users information from the UserId.
        ManagerLocator.getUserCache().loadUsers(ChessApplication.getChessApplication(), memberIds, new ClubMemberUsersCallback(this, userId, holder));

        // The rank is one-based: position 0 shows "1.".
        holder.rankView.setText(String.format("%d.", position + 1));

        holder.playerTile.setOnClickListener(new MemberProfileClickListener(this, userId));

        // Figure out the create game button
        holder.createGameButton.setVisibility(  (userId == ManagerLocator.getUserManager().getCurrentUserId()) ?
                View.GONE :
                View.VISIBLE
        );
        holder.createGameButton.setOnClickListener(new MemberChallengeClickListener(this, userId));
    }

    public void setMemberIds(List<Long> memberIds) {
        // The list is kept by reference, not copied, and the rows are redrawn.
        this.memberIds = memberIds;
        notifyDataSetChanged();
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setSelectionListener(ClubChatCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * This id comes from the guild manager, whereas bindView compares against the user manager's
     * id.
     */
    final long getCurrentUserId() {
        return ChessSession.getUserManager().getCurrentUserId();
    }
}
