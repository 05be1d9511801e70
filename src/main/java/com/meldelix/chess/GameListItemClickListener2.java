package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/**
 * Dispatches a tapped row by its item type. A row without a type is handed to onMenuItemClick.
 */
public class GameListItemClickListener2 implements AdapterView.OnItemClickListener {
	final GameListFragment fragment;

	public GameListItemClickListener2(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		GameListAdapter adapter = (GameListAdapter)parent.getAdapter();
		if (adapter != null) {
			MenuItem2 item = adapter.getListItem(pos);

			if (item.type != null) {
				switch (item.type) {
					case SETTINGS:
						fragment.openSettings();
						break;
					case STORE:
						fragment.openStore();
						break;
					case SPIN:
						fragment.openSpin();
						break;
					case CUSTOM_DIALOG:
						fragment.showCustomDialog(((CustomDialogItem)item).dialog);
						break;
					case WELCOME:
					case GAME_CREATE_HEADER:
						fragment.onHeaderClick();
						break;
					case INSTABOT:
						fragment.openInstabot();
						break;
					case SMART_MATCH:
						fragment.openSmartMatch();
						break;
					// FACEBOOKSMS and FACEBOOK open the same invite. FACEBOOKWHATSAPP has no case
					// and does nothing.
					case FACEBOOKSMS:
						fragment.openFacebookInvite();
						break;
					case FACEBOOK:
						fragment.openFacebookInvite();
						break;
					case SMS_INVITE:
						fragment.openSmsInvite();
						break;
					case MFS_INVITE:
						fragment.openMfsInvite();
						break;
					case INCENTIVIZED_AD:
						fragment.openIncentivizedAd();
						break;
					case GAME_CELL: {
						WFGame game = ((GameCell)item).game;
						GameCellState state = ((GameCell)item).displayState;
						// Only the listed states react to a click. Any other state does nothing.
						switch (state) {
							case OUT_OF_SYNC:
							case INVITE_DECLINED_USER:
							case INVITE_DECLINED_OPPONENT:
							case DRAW:
							case MOVE_USER:
							case MOVE_OPPONENT:
							case WON_USER:
							case WON_OPPONENT: {
								// Ignored while the adapter is busy or the cell has no game.
								if (adapter.isBusy()) {
									break;
								}
								if (game == null) {
									break;
								}

								// A visible delete control is hidden and the selection cleared to
								// -1 before the game leaves the list.
								View deleteView = view.findViewById(ViewIds2.game_list_item_delete);
								if (deleteView != null && deleteView.getVisibility() == View.VISIBLE) {
									deleteView.setVisibility(View.GONE);
									deleteView.setEnabled(false);
									adapter.setSelectedId(-1);
								}

								// The game is removed from the adapter in both branches, before it
								// is reloaded or opened.
								adapter.removeGame(game.getGameId());

								// Out-of-sync games are reloaded instead of opened, and the row's
								// panel is shown again.
								if (state == GameCellState.OUT_OF_SYNC) {
									fragment.reloadGame(game.getGameId());
									if (view.getTag() != null && view.getTag() instanceof GameItemHolderProvider) {
									    adapter.setPanelHolderVisible(((GameItemHolderProvider)view.getTag()).getPanelHolder(), true);		
									}
								} else {
									// Every state except the two move states counts as a
									// completed-game view.
									if (state != GameCellState.MOVE_USER && state != GameCellState.MOVE_OPPONENT) {
										ServiceLocator.getAnalytics().track("flows", "completed_games",
										        "view", null, null, "1", null);
									}
									fragment.openGame(game, (GameCell)item);
								}

								if (FtueFocuser.consumePendingTap()) {
									ServiceLocator.getAnalytics().track("flows",
											"ftue", "game_list", "your_move",
											"click", null, Long.toString(game.getOpponentId()), 
											Long.toString(game.getGameId()), false);
								}
							}
							// The handled states fall through to here and leave the inner switch.
							default:
								break;
						}
						break;
					}
					case SUGGESTED_FRIEND:
						fragment.openSuggestedFriend(((SuggestedFriendItem)item).friend);
						break;
					case LEADERBOARD_CONTENT:
						fragment.openLeaderboard();
						break;
					case DAILYCHALLENGE:
						fragment.openDailyChallenge(item);
						break;
					default:
						break;
				}
			} else {							
				fragment.onMenuItemClick(item);
			}					
		}
	}
}
