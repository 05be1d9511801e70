/*
 * Location callback that hands the loaded JSON data to the fragment to show a country flag; the
 * loaded user is ignored.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.gamenav.ChessGameNavListFragment;
import com.meldelix.wfframework.datamodel.WFUser;

public class GameNavJsonCallback implements LocationListener {
    final ChessGameNavListFragment fragment;

    public GameNavJsonCallback(ChessGameNavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationLoaded(WFUser user, JsonObject data) {
        fragment.showCountryFlag(data);
    }
}
