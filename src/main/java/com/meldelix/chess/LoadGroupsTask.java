/*
 * Background task that uses the fragment's partitionGames to split all of the game manager's games
 * into lists keyed by string. In onPostExecute it hands the resulting map to the fragment's
 * onGamesLoaded.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

import java.util.HashMap;
import java.util.List;

public class LoadGroupsTask extends BackgroundTask<Void, HashMap<String, List<WFGame>>>
{
  final GameListFragment fragment;


  public LoadGroupsTask(GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  protected HashMap<String, List<WFGame>> doInBackground(Void... inParams)
  {
    return fragment.partitionGames(ManagerLocator.getGameManager().getGames(), true);
  }


  @Override
  protected void onPostExecute(HashMap<String, List<WFGame>> result)
  {
    fragment.onGamesLoaded(result);
  }

}
