/*
 * Builds the rows of a game navigation list from public games. setGames splits the games into a
 * current and a completed section, each under a header, alternating rows and marking each
 * section's last row as selected. bindGameView fills a row from its game, rendering the board
 * preview once per game id and starting an asynchronous skill-rating load. Tapping a row or its
 * profile tile opens the game or the opponent's profile.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameNavListAdapter extends GameListAdapter2 {
    private View.OnClickListener itemClickListener = new GameNavItemClickListener(this);
    protected LongSparseArray<ChessUserStats> gamesById = new LongSparseArray();
    /**
     * Board previews keyed by game id, so each game's preview is rendered once and reused on later
     * binds.
     */
    private LongSparseArray<Bitmap> previewCache;
    private PieceImageCache previewRenderer;
    /**
     * Holds the last item of each section; bindGameView checks membership to pick the closing
     * background.
     */
    private Set<ListItem> selectedItems;
    /**
     * Weak, so the adapter does not keep the dialog host alive; readers must check for null.
     */
    WeakReference<BaseDialogFragment> fragmentRef;

    public GameNavListAdapter(BaseDialogFragment fragment, Activity activity) {
        super(activity);
        this.previewRenderer = new PieceImageCache(activity);
        this.previewCache = new LongSparseArray();
        this.selectedItems = new HashSet();
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public View createGameView(Context context) {
        GameNavItemViewHolder holder = new GameNavItemViewHolder();
        View root = LayoutInflater.from(context).inflate(R.layout.game_nav_list_item, null);
        holder.root = root;
        holder.nameView = (TextView) root.findViewById(R.id.game_nav_list_item_name);
        holder.scoreView = (TextView) root.findViewById(R.id.game_nav_list_item_score);
        holder.scoreLabelView = (TextView) root.findViewById(R.id.game_nav_list_item_score_label);
        holder.profileTile = (ChessPlayerTileView) root.findViewById(R.id.game_nav_list_item_profileimage);
        holder.profileTile.getTileLetterView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65.0f);
        holder.boardPreview = (ImageView) root.findViewById(R.id.game_nav_list_item_board_preview);
        holder.statusView = (TextView) root.findViewById(R.id.game_nav_list_item_status);
        holder.game = null;
        holder.profileTile.setOnClickListener(new PlayerProfileClickListener2(this));
        holder.root.setOnClickListener(this.itemClickListener);
        // The holder is tagged on both the root and the profile tile so each click listener can
        // reach the bound game.
        holder.profileTile.setTag(holder);
        root.setTag(holder);
        return root;
    }

    @Override
    public void bindGameView(View view, ListItem item) {
        GameNavItemViewHolder holder = (GameNavItemViewHolder) view.getTag();
        WFPublicGame game = (WFPublicGame) item.getPayload();
        boolean selected = this.selectedItems.contains(item);
        // Alternate rows use the _2 drawables and others _1, with the last variant for a section's
        // final row; for example, the second current game is alternate, and if it is also the last
        // current game it gets all_rivals_background_selector_last_2.
        view.setBackgroundResource(item.isAlternate() ? selected ? R.drawable.all_rivals_background_selector_last_2 : R.drawable.all_rivals_background_selector_2 : selected ? R.drawable.all_rivals_background_selector_last_1 : R.drawable.all_rivals_background_selector_1);
        // With no game payload only the background is set, and the holder keeps whatever game it
        // had.
        if (game != null) {
            holder.game = game;
            holder.nameView.setText(game.getPlayerTwoName());
            if (game.isGameOver()) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.INVISIBLE);
            }
            // The opponent is looked up first in the user center, then in the adapter's own users
            // map; with neither, the tile shows only the name.
            WFUser userTwo = ManagerLocator.getUserCenter().getUserById(game.getPlayerTwoId());
            if (userTwo == null) {
                userTwo = this.users.get(game.getPlayerTwoId());
            }
            if (userTwo == null) {
                holder.profileTile.setupWithName(game.getPlayerTwoName());
            } else {
                holder.profileTile.setupForUser(userTwo);
            }
            long userId = game.getPlayerTwoId();
            // Scores start hidden, which also clears a score left on a recycled row;
            // SkillRatingCallback4 shows them if the rating arrives while the holder still shows
            // this player.
            holder.scoreLabelView.setVisibility(View.INVISIBLE);
            holder.scoreView.setVisibility(View.INVISIBLE);
            ChessSession.getProfileManager().loadPlayerInfo(userId, new SkillRatingCallback4(this, userId, holder, game));
            Bitmap preview = this.previewCache.get(game.getGameId());
            // A cache miss renders the preview and stores it under the game id.
            if (preview == null) {
                preview = ((GamePreviewRenderer) ManagerLocator.getGameNavigator()).createPreview(this.previewRenderer, game);
                this.previewCache.put(game.getGameId(), preview);
            }
            holder.boardPreview.setImageBitmap(preview);
            GameOutcome status = ((GamePreviewRenderer) ManagerLocator.getGameNavigator()).getGameOutcome(game);
            holder.statusView.setText(ChessApplication.getChessApplication().getString(status.stringResourceId()));
            holder.statusView.setTextColor(ChessApplication.getChessApplication().getResources().getColor(status.textColorResourceId()));
        }
    }

    @Override
    public View createHeaderView(Context context) {
        HeaderViewHolder holder = new HeaderViewHolder();
        View root = LayoutInflater.from(context).inflate(R.layout.game_nav_list_item_header, null);
        holder.titleView = (TextView) root.findViewById(R.id.game_nav_list_item_header_title);
        root.setTag(holder);
        return root;
    }

    @Override
    public void bindHeaderView(View view, ListItem item) {
        HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
        // Header payloads are string resource ids, as added by setGames.
        holder.titleView.setText(((Integer) item.getPayload()).intValue());
    }

    @Override
    public void setGames(List<WFPublicGame> games) {
        // Items and selection are rebuilt from scratch, so an empty list yields no rows and no
        // headers.
        this.items = new ArrayList();
        this.selectedItems.clear();
        List<ListItem> activeListItems = new ArrayList();
        List<ListItem> completedListItems = new ArrayList();
        for (WFPublicGame game : games) {
            if (game.isGameOver()) {
                // The alternate flag comes from the section size before adding, so rows 0, 1, 2
                // get false, true, false.
                completedListItems.add(ListItem.createGame(game, completedListItems.size() % 2 != 0));
            } else {
                activeListItems.add(ListItem.createGame(game, activeListItems.size() % 2 != 0));
            }
        }
        // Current games always come before completed ones, whatever the input order; for example,
        // active A, finished B, active C give header, A, C, header, B, with C and B selected.
        if (!activeListItems.isEmpty()) {
            this.items.add(ListItem.createHeader(Integer.valueOf(R.string.game_nav_current_games)));
            this.items.addAll(activeListItems);
            this.selectedItems.add(activeListItems.get(activeListItems.size() - 1));
        }
        if (!completedListItems.isEmpty()) {
            this.items.add(ListItem.createHeader(Integer.valueOf(R.string.game_nav_completed_games)));
            this.items.addAll(completedListItems);
            this.selectedItems.add(completedListItems.get(completedListItems.size() - 1));
        }
    }

    public void setGamesById(LongSparseArray<ChessUserStats> gamesById) {
        this.gamesById = gamesById;
    }
}
