/*
 * Shows up to two of a user's public games as tiles on a profile screen, each with a board
 * preview, the second player's name, avatar and skill rating, and an outcome label, plus a
 * show-more link when there are more than two. setupForUser records the profile's user id, hides
 * the container and requests the games list; the reply fills the tiles only if the view still
 * shows that same user. Each tile stores the id of its bound game, and its user and rating
 * callbacks check that id before touching views, so late replies for a replaced game are dropped.
 * Tapping a tile or show-more opens the game or the full list unless a player involved is blocked,
 * in which case an alert is shown instead.
 */
package com.meldelix.chess.ui.profiles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.GameNavPreview;
import com.meldelix.chess.PieceImageCache;
import com.meldelix.chess.R;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.GameOpenSource;
import com.meldelix.chess.GameOutcome;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.RequestCallback;
import com.meldelix.chess.ApiError;
import com.meldelix.chess.UserLoadListener;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.SkillRatingManager;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.ViewBase;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;
import java.util.Map;

public class ChessProfilesPublicGameView extends LinearLayout
{
    private View publicGameContainer;
    private GameTileView gameOneView;
    private GameTileView gameTwoView;
    /**
     * One renderer per view, shared by both tiles to draw their board previews.
     */
    private PieceImageCache boardRenderer;
    
    /**
     * The user most recently passed to setupForUser; games-list callbacks compare their own user
     * id against it to drop replies meant for an earlier user.
     */
    private long profileUserId = 0;
    
    /**
     * Inner, non-static class so tiles can reach the enclosing view's renderer and context.
     */
    public class GameTileView
    {
        private View panel;
        private TextView statusText;
        private ImageView boardPreview;
        private ChessPlayerTileView playerTile;
        private TextView playerName;
        private TextView playerScore;
        /**
         * Zero means no game is bound; asynchronous callbacks act only when this still equals
         * their game's id.
         */
        private long gameId = 0;
        private ProgressBar progressBar;
        
        public GameTileView(View tileView)
        {			
			this.panel = tileView.findViewById(R.id.chess_profiles_public_game_panel_main);
			this.statusText = (TextView) tileView.findViewById(R.id.chess_profiles_public_board_status);
            this.boardPreview = (ImageView)tileView.findViewById(R.id.chess_profiles_publc_board_preview);
            this.playerTile = (ChessPlayerTileView)tileView.findViewById(R.id.chess_profiles_public_board_user_image);
			// make chess player tiles a little bigger
			this.playerTile.getTileLetterView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36F);
            this.playerName = (TextView)tileView.findViewById(R.id.chess_profiles_public_game_user_name);
            this.playerScore = (TextView)tileView.findViewById(R.id.chess_profiles_public_game_user_score);
            this.progressBar = (ProgressBar)tileView.findViewById(R.id.chess_profiles_public_game_user_progress_bar);												 
        }
        
        /**
         * INVISIBLE rather than GONE keeps the tile's space, so the layout does not shift when a
         * tile is empty or fails to load. The game is unbound, so late callbacks for it are ignored.
         */
        public void resetPanel()
        {
            gameId = 0;
            this.panel.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.GONE);
        }
        
        /**
         * The game id is set first so callbacks still pending from a previously bound game fail
         * their id check. The panel stays invisible behind the progress bar until player two's
         * user loads; the preview, status and rating placeholder are filled while it is hidden.
         */
        public void bindGame(final WFPublicGame game, final BaseDialogFragment hostFragment) 
        {
            gameId = game.getGameId();
            
            this.panel.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            
            // Captured at bind time and may be null if the fragment is detached; the avatar
            // listener checks it before launching.
            final Activity        hostActivity  = hostFragment.getActivity(); // Keep a copy of hostActivity
            
            this.panel.setOnClickListener(buildGameNavListener(game, hostFragment));
            // Removes the previous game's avatar listener so the avatar is not clickable until the
            // new user has loaded.
            this.playerTile.setOnClickListener(null);
            
            
            /**
             * 
             * VIEW PLAYER TILE: See the profile view for the UserTwo
             * 
             * */
            final View.OnClickListener listener = new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
	                // Opens player two's profile, passing player one as the rival source.
	                if(hostActivity != null)
                    {
	                    // Give the id of the person with the profile clicked, and use UserOnePlayerId as the rival source
	                    ChessProfilesActivity.launchForUser(hostActivity, game.getPlayerTwoId(), new ChessProfilesActivity.ProfileSource(game.getPlayerOneId(), ChessProfilesActivity.ProfileSource.IncomingSource.GAME_NAV_ON_PROFILE));
					}
				}
			};
            
            /**
             * 
             * SetUp the users for this GameNav Button 
             * 
             * */
    		UserLoadListener userLoadListener = new UserLoadListener() 
			{
				@Override
				public void onFailure(ApiError errorCode, String customErrorMsg) 
				{
					// Only a failure for the game still bound resets the tile; one for a replaced
					// game leaves the newer binding alone.
					if (gameId == game.getGameId())
					{
						resetPanel();
					}
				}
				
				
				@Override
				public void onUserLoaded(WFUser appUser) {
					// A null user for the bound game resets the panel instead of filling it. A
					// response for a game no longer bound to this tile is ignored.
					if(appUser != null && gameId == game.getGameId())
					{
						panel.setVisibility(View.VISIBLE);
			            progressBar.setVisibility(View.GONE);
                        
                        playerName.setText(appUser.getDisplayName());
			            playerTile.setupForUser(appUser);
                        playerTile.setOnClickListener(listener);
					}
					else if (gameId == game.getGameId())
					{
						resetPanel();
					}
				}
			};
            // Loads player two, whose name and avatar fill the tile on success.
            ManagerLocator.getUserCache().loadUser(ChessProfilesPublicGameView.this.getContext(), game.getPlayerTwoId(), userLoadListener);

            
            /**
             * 
             * Generate the board Bitmap
             * 
             * */
            Bitmap boardPreviewBitmap = ChessSession.getGameNavManager().createPreview(boardRenderer, game);
            // The preview bitmap is built synchronously from the shared renderer, unlike the user
            // and rating data.
            this.boardPreview.setImageBitmap(boardPreviewBitmap);
            
            /**
             * 
             * This is the skill rating for UserTwo of this game
             * 
             * */
            this.playerScore.setText("-");
            // The tile shows "-" until a rating arrives, and keeps it on failure or when no rating
            // is found. The reply is keyed by player id as a decimal string, e.g. 42 gives "42",
            // and the inner map's skill_rating is formatted with no decimals, e.g. 1487.6 shows as
            // "1488".
            ChessSession.getRatingService().loadPlayerInfo(game.getPlayerTwoId(), new RequestCallback<Map<String, Map<String, String>>>() {
				@Override
				public void onSuccess(int envelopId,
						Map<String, Map<String, String>> businessObjectEntity) {
					// Drops replies for a game no longer bound to this tile and replies that are
					// null or empty.
					if(gameId == game.getGameId() && businessObjectEntity != null && businessObjectEntity.size() > 0)
					{
						Map ratingMap = businessObjectEntity.get(Long.toString(game.getPlayerTwoId()));
						if (ratingMap != null)
						{
							 Double ratingNumber = (Double) ratingMap.get("skill_rating");
							 playerScore.setText(String.format("%.0f", ratingNumber));
						}
					}
				}

				// Failure leaves the "-" placeholder in place.
				@Override
				public void onFailure(int envelopId, ApiError errorCode,
						String errorMessage) {
		}

				@Override
				public void onProgress(
						int page,
						int itemsPerPage,
						int totalItems,
						boolean isLastPage,
						boolean allDataLoaded,
						Map<String, Map<String, String>> businessObjectEntity) {
					
				}

		    });
            
            /**
             * 
             * Generate the Status Text for this box
             * 
             * */
            GameOutcome gameState = ChessSession.getGameNavManager().getGameOutcome(game);
            // The outcome supplies both the status string and its text colour.
            this.statusText.setText(ChessApplication.getChessApplication().getString(gameState.stringResourceId()));
            this.statusText.setTextColor(ChessApplication.getChessApplication().getResources().getColor(gameState.textColorResourceId()));
        }
        
        /**
         * Blocks are checked at click time, so blocking either player after the tile loads still
         * stops the game from opening.
         */
        private View.OnClickListener buildGameNavListener(final WFPublicGame game, final BaseDialogFragment hostFragment)
        {
            View.OnClickListener navListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!ServiceRegistry.getUserCenter().isBlockedUser(game.getPlayerOneId()) &&
               	    	!ServiceRegistry.getUserCenter().isBlockedUser(game.getPlayerTwoId()))
                    {
                        // Fetched at click time, so a detached fragment yields null and the click
                        // does nothing.
                        FragmentActivity hostActivity = hostFragment.getActivity();
                        if(hostActivity != null)
                        {
                            ChessSession.getGameNavManager().openGame(hostActivity,game.getGameId(), game.getPlayerOneId(), game.getPlayerTwoId(), GameOpenSource.PROFILE);
                        }
                    }
                    else
                    {
                       Context context = ChessApplication.getChessApplication();
                                   // Either player being blocked shows the blocked-game alert
                                   // through the host fragment instead.
                                   WFNewAlertDialogFragment dialogFragment = WFNewAlertDialogFragment.newConfirmDialog(context, DialogType.Game_Nav_Blocked.dialogOrdinal(), context.getString(R.string.game_nav_blocked_title), context.getString(R.string.game_nav_blocked_text));
                       hostFragment.showDialogDefault(dialogFragment); 
                    }
                }
            };
            
            return navListener;
        }
    }

    /**
     * All three constructors build the same child views through initViews.
     */
    public ChessProfilesPublicGameView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs);
        initViews();
    }

    public ChessProfilesPublicGameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ChessProfilesPublicGameView(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * Inflates into this view so findViewById can see the children; each tile looks up its widgets
     * inside its own panel, which lets both panels reuse the same inner ids.
     */
    private void initViews()
    {
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.chess_profiles_public_game_view, this);
        this.boardRenderer = new PieceImageCache(getContext());
        this.publicGameContainer = findViewById(R.id.chess_profiles_public_game_container);
        this.gameOneView = new GameTileView(findViewById(R.id.chess_profiles_public_game_one));
        this.gameTwoView = new GameTileView(findViewById(R.id.chess_profiles_public_game_two));
    }

    /**
     * Hides the games container and, for anyone but the current user, fetches their public games
     * and wires the show-more link; source is passed on when the full list is opened.
     */
    public void setupForUser(final BaseDialogFragment hostFragment, final long userId, final com.meldelix.chess.ProfileSource source)
    {
        // Set before the request so its reply can tell whether the view has since moved on to
        // another user.
        this.profileUserId = userId;
        
        // Keep a copy of hostActivity
        final Activity hostActivity = hostFragment.getActivity(); 
        
        // Hide while loading the user's public games
        this.hideGameContainer();

        // No game nav when you are the user
        if (userId == ServiceRegistry.getUserCenter().getCurrentUserId())
        {
            // On the current user's own profile the container stays hidden and no request is made.
            return;
        }

        final View showMoreView = findViewById(R.id.chess_profiles_public_game_show_more);
        showMoreView.setOnClickListener(
                new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The block check runs at click time, as with the game tiles.
                        if (!ServiceRegistry.getUserCenter().isBlockedUser(userId))
                        {
                            if(hostActivity != null)
                            { 
                                // Drops any stored games list for this user before the full list
                                // is opened.
                                ChessSession.getGameNavManager().evictGamesList(userId);
                                
                                ChessSession.getGameNavManager().openGameNavList(hostActivity, userId, source);
                                // Records the click with the profile's user id as a parameter.
                                AnalyticsTracker.getInstance().trackEvent("flows", "game_nav", 
                                                   "click", null, null, String.valueOf(userId), null);
                            }
                        }
                        else
                        {
                           Context context = ChessApplication.getChessApplication();
                                       WFNewAlertDialogFragment dialogFragment = WFNewAlertDialogFragment.newConfirmDialog(context, DialogType.Game_Nav_Blocked.dialogOrdinal(), context.getString(R.string.game_nav_blocked_title), context.getString(R.string.game_nav_blocked_text));
                           hostFragment.showDialogDefault(dialogFragment); 
                        }
                    }
                });

        ChessSession.getGameNavManager().getGamesList(this.getContext(), userId,
                        new RequestCallback<List<WFPublicGame>>()
                        {

                            @Override
                            public void onSuccess(int arg0, List<WFPublicGame> arg1)
                            {
                                // Replies that arrive after the activity is gone or after the view
                                // has switched users are ignored; a null or empty list leaves the
                                // container hidden.
                                if(hostActivity != null && profileUserId == userId)
                                {
                                    if (arg1 != null && !arg1.isEmpty())
                                    {
                                        publicGameContainer.setVisibility(View.VISIBLE);
                                        // Example: with one game, tile two is reset to an
                                        // invisible placeholder; with five games, tiles show games
                                        // 0 and 1 and show-more appears, while exactly two games
                                        // hide it.
                                        if (arg1.size() == 1)
                                        {
                                            gameOneView.bindGame(arg1.get(0), hostFragment);
                                            gameTwoView.resetPanel();
                                        }
                                        else
                                        {
                                            gameOneView.bindGame(arg1.get(0), hostFragment);
                                            gameTwoView.bindGame(arg1.get(1), hostFragment);
                                        }
                                        
                                        // Show the show more button if
                                        // theres more than 2 games
                                        if (arg1.size() > 2)
                                        {
                                            showMoreView.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            showMoreView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int arg0, ApiError arg1, String arg2)
                            {
                                // Only a failure for the user still shown hides the container.
                                if (profileUserId == userId)
                                {
                                    hideGameContainer();
                                }
                            }

                            @Override
                            public void onProgress(int arg0, int arg1, int arg2,
                                    boolean arg3, boolean arg4,
                                    List<WFPublicGame> arg5)
                            {
                            }
                    });
    }
    
    /**
     * Static accessors expose the view's private state to callers outside the class.
     */
    public static long getUserId(ChessProfilesPublicGameView view) { return view.profileUserId; }
    public static View getContainer(ChessProfilesPublicGameView view) { return view.publicGameContainer; }
    public static GameTileView getOneView(ChessProfilesPublicGameView view) { return view.gameOneView; }
    public static GameTileView getTwoView(ChessProfilesPublicGameView view) { return view.gameTwoView; }
    public static PieceImageCache getHelper(ChessProfilesPublicGameView view) { return view.boardRenderer; }

    /**
     * GONE frees the container's space, unlike the INVISIBLE tiles inside it.
     */
    public void hideGameContainer()
    {
        publicGameContainer.setVisibility(GONE);
    }
}
