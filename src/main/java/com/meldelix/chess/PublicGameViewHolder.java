/*
 * Holds the views of one public-game card on a profile and fills them for a game. bind records the
 * game id, shows a progress bar in place of the panel and attaches the board click listener. It
 * starts async loads of player two's user and rating, and draws the board preview and outcome text
 * straight away. UserLoadCallback compares its game with the stored gameId, so a holder rebound to
 * another game ignores late user loads.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import androidx.fragment.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.chess.ui.profiles.ChessProfilesPublicGameView;
import com.meldelix.wfframework.datamodel.WFPublicGame;

public class PublicGameViewHolder
{
	final ChessProfilesPublicGameView parentView;
	long gameId;
	View panel;
	ChessPlayerTileView userTile;
	TextView userNameText;
	private TextView statusText;
	TextView userScoreText;
	private ImageView boardPreview;
	ProgressBar progressBar;
	public PublicGameViewHolder(ChessProfilesPublicGameView parent, View view)
	{
		parentView = parent;
		// gameId stays 0 until bind sets it from the game.
		gameId=0;
		panel = view.findViewById(R.id.chess_profiles_public_game_panel_main);
		statusText = (TextView)view.findViewById(R.id.chess_profiles_public_board_status);
		boardPreview = (ImageView)view.findViewById(R.id.chess_profiles_publc_board_preview);
		userTile =  (ChessPlayerTileView)view.findViewById(R.id.chess_profiles_public_board_user_image);
		// The tile's letter is set to 36 dip.
		userTile.getTileLetterView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.f);
		userNameText = (TextView)view.findViewById(R.id.chess_profiles_public_game_user_name);
		userScoreText = (TextView)view.findViewById(R.id.chess_profiles_public_game_user_score);
		progressBar = (ProgressBar)view.findViewById(R.id.chess_profiles_public_game_user_progress_bar);
	}
	
	/**
	 * Leaves the panel invisible and removes the progress bar, so the card shows neither content
	 * nor a spinner; UserLoadCallback calls this when a load fails or is stale.
	 */
	public void hideContent()
	{
		panel.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	public void bind(WFPublicGame game, final BaseDialogFragment fragment)
	{
		// The id is stored before any load starts, so a user load from an earlier bind sees a
		// different id and drops its result.
		gameId=game.getGameId();
		//hide game content until asynch server calls come in
		panel.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		
		FragmentActivity activity = fragment.getActivity();
		panel.setOnClickListener(buildGameClickListener(game, fragment));
		
		// The tile listener is cleared until the new opponent loads, so a reused tile cannot open
		// the previous opponent's profile; UserLoadCallback sets the new listener.
		userTile.setOnClickListener(null);
		
		View.OnClickListener userClickListener = new OpponentProfileClickListener(this, activity, game);
		ManagerLocator.getUserCache().loadUser(parentView.getContext(), game.getPlayerTwoId(), new UserLoadCallback(this, game, userClickListener));

		// getGameNavigator must return a GamePreviewRenderer, or this cast throws.
		GamePreviewRenderer service =(GamePreviewRenderer)ManagerLocator.getGameNavigator();
		Bitmap bitmap = service.createPreview(ChessProfilesPublicGameView.getHelper(parentView), game);
		boardPreview.setImageBitmap(bitmap);
			
		// "-" stays as a placeholder until RatingCallback writes a score, and it stays for good if
		// the rating data has no entry for player two.
		userScoreText.setText("-");
		ChessSession.getRatingService().loadPlayerInfo(game.getPlayerTwoId(), new RatingCallback(this, game));
		// The outcome supplies both the status string resource and its text color resource.
		GameOutcome result=((GamePreviewRenderer)ManagerLocator.getGameNavigator()).getGameOutcome(game);
		statusText.setText( ChessApplication.getChessApplication().getString( result.stringResourceId() )  );
		statusText.setTextColor( ChessApplication.getChessApplication().getResources().getColor(result.textColorResourceId()) );
		
	}
	
	private View.OnClickListener buildGameClickListener(WFPublicGame game, BaseDialogFragment fragment)
	{
		return new BoardClickListener(this, game, fragment);
	}
}
