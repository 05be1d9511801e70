/*
 * Turns taps on game list rows into fragment actions. Most cell types map to one call, such as
 * opening the store or starting a game. Game rows act only in certain move states: the row is
 * removed from the adapter and then recovered or opened, with analytics for finished games and for
 * a pending first-time tap.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder.GameCell;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/**
 * Dispatches a tapped row by its item type. A row without a type is handed to onListItemClick.
 */
public class GameListItemClickListener2 implements AdapterView.OnItemClickListener {
	final GameListFragment fragment;

	public GameListItemClickListener2(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The cast requires the list to be backed by a GameListAdapter; with no adapter at all the
		// tap does nothing.
		GameListAdapter adapter = (GameListAdapter)parent.getAdapter();
		if (adapter != null) {
			GameListBuilder.ListCell item = adapter.getItem(pos);

			if (item.cellType != null) {
				switch (item.cellType) {
					case SETTINGS:
						fragment.onSettingsClicked();
						break;
					case STORE:
						fragment.openStore();
						break;
					case SPIN:
						fragment.openSpin();
						break;
					case CUSTOM_DIALOG:
						// Rows of this type must be CustomDialogCell instances, since the cast
						// reads the server dialog they carry.
						fragment.showCustomServerDialog(((GameListBuilder.CustomDialogCell)item).dialog);
						break;
					case WELCOME:
					case GAME_CREATE_HEADER:
						fragment.onCreateGame();
						break;
					case INSTABOT:
						fragment.onCreateGameClicked();
						break;
					case SMART_MATCH:
						fragment.onRandomGameRequested();
						break;
					// Both Facebook row kinds open the same invite flow.
					case FACEBOOKSMS:
						fragment.onFacebookInviteClicked();
						break;
					case FACEBOOK:
						fragment.onFacebookInviteClicked();
						break;
					case SMS_INVITE:
						fragment.onContactsInviteClicked();
						break;
					case MFS_INVITE:
						fragment.requestMfsInvite();
						break;
					case INCENTIVIZED_AD:
						fragment.showIncentivizedAd();
						break;
					case GAME_CELL: {
						WFGame game = ((GameCell)item).game;
						GameListBuilder.GameRowState state = ((GameCell)item).moveState;
						switch (state) {
							case OUT_OF_SYNC:
							case INVITE_DECLINED_USER:
							case INVITE_DECLINED_OPPONENT:
							case DRAW:
							case MOVE_USER:
							case MOVE_OPPONENT:
							case WON_USER:
							case WON_OPPONENT: {
								// A tap is ignored while the adapter reports busy or when the row
								// has no game.
								if (adapter.isBusy()) {
									break;
								}
								if (game == null) {
									break;
								}

								// An open delete control on the row is hidden and disabled, and
								// the selection is cleared with -1.
								View deleteView = view.findViewById(ViewIds2.game_list_item_delete);
								if (deleteView != null && deleteView.getVisibility() == View.VISIBLE) {
									deleteView.setVisibility(View.GONE);
									deleteView.setEnabled(false);
									adapter.setSelectedGameId(-1);
								}

								adapter.removeGame(game.getGameId());

								// The game is already out of the adapter here; out-of-sync games
								// go to recovery by id and their tile is set active.
								if (state == GameListBuilder.GameRowState.OUT_OF_SYNC) {
									fragment.recoverOutOfSyncGame(game.getGameId());
									if (view.getTag() != null && view.getTag() instanceof GameListAdapter.TileHolderProvider) {
									    adapter.setTileActive(((GameListAdapter.TileHolderProvider)view.getTag()).getTileHolder(), true);		
									}
								} else {
									// Only states that are neither side's move count as a
									// completed-game view: a WON_USER tap is tracked, a MOVE_USER
									// tap is not.
									if (state != GameListBuilder.GameRowState.MOVE_USER && state != GameListBuilder.GameRowState.MOVE_OPPONENT) {
										ServiceLocator.getAnalytics().track("flows", "completed_games",
										        "view", null, null, "1", null);
									}
									fragment.onGameCellClick(game, (GameCell)item);
								}

								// Logs a first-time-use event with the opponent and game ids
								// whenever the focuser reports a pending tap.
								if (FtueFocuser.consumePendingTap()) {
									ServiceLocator.getAnalytics().track("flows",
											"ftue", "game_list", "your_move",
											"click", null, Long.toString(game.getOpponentId()), 
											Long.toString(game.getGameId()), false);
								}
							}
							default:
								break;
						}
						break;
					}
					case SUGGESTED_FRIEND:
						fragment.showSuggestedFriendPrompt(((GameListBuilder.SuggestedFriendCell)item).friend);
						break;
					case LEADERBOARD_CONTENT:
						// Leaderboard and daily challenge rows are opened by the host view.
						fragment.getHostView().hostOpenLeaderboard(fragment);
						break;
					case DAILYCHALLENGE:
						fragment.getHostView().hostOpenDailyChallenge(fragment);
						break;
					default:
						break;
				}
			} else {							
				fragment.onListItemClick(item);
			}					
		}
	}
}
