/*
 * Builds and manages the two-player header shown over the game board for the session current at
 * construction. The constructor reads the active and inactive name colors into static fields,
 * makes two click listeners that open a player's profile, and uses the session's current user and
 * waiting user to fill the name views and icon holders in bindNames and placeTiles. Whether the
 * current user plays white decides which side each user lands on. Afterwards setActiveSide
 * highlights whose turn it is, and resizeHeader or collapseVersusIcon shrink the header; once
 * collapsed, the tiles are no longer highlighted.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFUser;

public class PlayerHeader {

  /**
   * Both colors are static, so each new header overwrites them for every instance.
   */
  public static int activeColor;
  public static int inactiveColor;
  /**
   * Taken once when the object is created, so later changes of the current game do not reach this
   * header.
   */
  public final GameSession session = ServiceRegistry.getGameManager().getCurrentGame();
  public final View header;
  public final boolean practiceEnabled;
  public View.OnClickListener whiteClickListener;
  public View.OnClickListener blackClickListener;
  public boolean versusHidden;
  public View whiteTile;
  public View blackTile;

  public PlayerHeader(final View pHeader, boolean p_eVS_AI_Available) {
    // Every later view lookup searches inside this child view, not inside the view passed in.
    header = pHeader.findViewById(R.id.player_header);
    practiceEnabled = p_eVS_AI_Available;

    final Context applicationContext = ChessApplication.getInstance().getApplicationContext();
    Resources res = applicationContext.getResources();
    activeColor = res.getColor(R.color.player_active);
    inactiveColor = res.getColor(R.color.player_inactive);

    final WFUser firstUser = getSession().getCurrentUser();
    final WFUser secondUser = getSession().getUserWaiting();

    versusHidden = false;
    whiteClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Opens the profile of the current user; the listener goes on whichever name view and tile
        // show that user.
        ChessProfilesActivity.launchForUser(getHeaderView().getContext(), firstUser.getUserId(), getProfileTarget());
      }
    };
    blackClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The waiting user may be null, in which case a click does nothing.
        if (secondUser != null) {
          ChessProfilesActivity.launchForUser(getHeaderView().getContext(), secondUser.getUserId(), getProfileTarget());
        }
      }
    };

    // When the current user plays white, that user is placed on the white side and the waiting
    // user on the black side; otherwise the sides swap.
    boolean isFlipped = getSession().isCurrentUserWhite();
    bindNames(firstUser, secondUser, isFlipped);
    placeTiles(applicationContext, firstUser, secondUser, isFlipped);

    // For crew members the versus icon asks the engine for a move on a background thread and shows
    // the result in a short toast.
    if (AppServices.isCrewMember(firstUser.getUserId())) {
      ((ImageView) getHeaderView().findViewById(R.id.versus_icon)).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          new BackgroundTask<Void, String>() {
            @Override
            public String doInBackground(Void... params) {
              return UciMoveFinder.getEngineMove(getSession());
            }

            @Override
            public void onPostExecute(String result) {
              Toast.makeText(applicationContext, result, Toast.LENGTH_SHORT).show();
            }
          }.execute();
        }
      });
    }
  }

  /**
   * Re-sizes the header and returns difference.
   */
  public float resizeHeader(float h) {
    // A height of zero collapses the icon instead; otherwise the header gets the new height and
    // the change is returned, so going from 120 to 80 returns -40.
    if (h == 0) {
      return collapseVersusIcon();
    } else {
      float oldHeight = header.getHeight();
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) h);
      getHeaderView().setLayoutParams(params);
      return h - oldHeight;
    }
  }

  public void setActiveSide(Piece.Side side, boolean showGold) {
    getWhiteNameView().setTextColor(side == Piece.Side.WHITE ? activeColor : inactiveColor);
    getBlackNameView().setTextColor(side == Piece.Side.BLACK ? activeColor : inactiveColor);

    // After the collapse the tiles are hidden, so only the name colors still change.
    if (!versusHidden) {
      if (whiteTile instanceof ChessPlayerTileView) {
        ChessPlayerTileView playerTileView = (ChessPlayerTileView) whiteTile;
        playerTileView.setActive(side == Piece.Side.WHITE);
      }
      if (blackTile instanceof ChessPlayerTileView) {
        ChessPlayerTileView playerTileView = (ChessPlayerTileView) blackTile;
        playerTileView.setActive(side == Piece.Side.BLACK);
      }
    }
  }

  public final View createTile(Context pContext, final WFUser pUser, FrameLayout pFrame) {
    // Set up AI as opponent if necessary
    if (practiceEnabled && pUser != null && pUser.getUserId() == -1) {
      View tile = new ImageView(pContext);
      Resources res = pContext.getResources();
      ((ImageView) tile).setScaleType(ImageView.ScaleType.FIT_XY);
      FrameLayout.LayoutParams frameParams =
          new FrameLayout.LayoutParams((int) res.getDimension(R.dimen.game_list_item_tile_width),
              (int) res.getDimension(R.dimen.game_list_item_tile_height));
      ((ImageView) tile).setLayoutParams(frameParams);
      ((ImageView) tile).setBackgroundResource(R.drawable.game_create_list_icon_practice);

      // Insert practice tile
      pFrame.removeAllViews();
      pFrame.addView(tile);

      return tile;
    } else {
      ChessPlayerTileView chessPlayerTileView = new ChessPlayerTileView(pContext);
      // Other users get a player tile with the crew badge hidden; a null user gets an empty tile,
      // and the holder is not emptied.
      chessPlayerTileView.crewBadge.setVisibility(View.GONE);
      if (pUser != null) {
        chessPlayerTileView.setupForUser(pUser);
      }

      pFrame.addView(chessPlayerTileView);

      return chessPlayerTileView;
    }
  }

  public void placeTiles(Context pContext, WFUser firstUser, WFUser secondUser, boolean isFlipped) {

    FrameLayout leftHolder = (FrameLayout) getHeaderView().findViewById(R.id.player_white_icon_holder);
    FrameLayout rightHolder = (FrameLayout) getHeaderView().findViewById(R.id.player_black_icon_holder);
    // The two users always go into opposite holders: the current user into the white holder when
    // flipped and into the black holder otherwise.
    FrameLayout smallHolder = isFlipped ? rightHolder : leftHolder;

    View firstTile = createTile(pContext, firstUser, isFlipped ? leftHolder : rightHolder);
    View secondTile = createTile(pContext, secondUser, smallHolder);

    // Keeps which tile is white and which is black so setActiveSide can highlight the right one.
    whiteTile = isFlipped ? firstTile : secondTile;
    blackTile = isFlipped ? secondTile : firstTile;

    // Register click listeners
    firstTile.setOnClickListener(whiteClickListener);
    secondTile.setOnClickListener(blackClickListener);
  }

  public final void bindNames(WFUser firstUser, WFUser secondUser, boolean isFlipped) {

    // When flipped, the white name shows the current user and the black name the waiting user; a
    // missing waiting user leaves an empty name.
    TextView opponentView = isFlipped ? getWhiteNameView() : getBlackNameView();
    TextView userView = isFlipped ? getBlackNameView() : getWhiteNameView();

    opponentView.setText(firstUser.getDisplayName());
    userView.setText(secondUser != null ? secondUser.getDisplayName() : "");

    opponentView.setOnClickListener(whiteClickListener);
    userView.setOnClickListener(blackClickListener);

  }

  /**
   * Collapses and hides versus icon and player tiles.
   */
  public final float collapseVersusIcon() {
    // Shrinks the icon to 80% and hides both tile holders; a 100 pixel icon becomes 80, returning
    // -20, with the products truncated to whole pixels.
    versusHidden = true;
    ImageView icon = (ImageView) getHeaderView().findViewById(R.id.versus_icon);
    int oldHeight = icon.getHeight();
    int newHeight = (int) (icon.getHeight() * .8f);
    icon.getLayoutParams().width = (int) (icon.getWidth() * .8f);
    icon.getLayoutParams().height = newHeight;
    getHeaderView().findViewById(R.id.player_white_icon_holder).setVisibility(View.GONE);
    getHeaderView().findViewById(R.id.player_black_icon_holder).setVisibility(View.GONE);
    getHeaderView().invalidate();
    return newHeight - oldHeight;
  }

  public final View getHeaderView() {
    return header;
  }

  public GameSession getSession() {
    return session;
  }

  public View getRootView() {
    return header;
  }

  public ChessProfilesActivity.ProfileSource getProfileTarget() {
    return new ChessProfilesActivity.ProfileSource(0, ChessProfilesActivity.ProfileSource.IncomingSource.GAME_BOARD);
  }

  public final com.meldelix.wfframework.ui.widget.TextView getBlackNameView() {
    return (com.meldelix.wfframework.ui.widget.TextView) getHeaderView().findViewById(R.id.player_black_name);
  }

  public final com.meldelix.wfframework.ui.widget.TextView getWhiteNameView() {
    return (com.meldelix.wfframework.ui.widget.TextView) getHeaderView().findViewById(R.id.player_white_name);
  }

}
