/*
 * Receives the outcome of GameNavigator.loadGameWithUsers: either the loaded game, or two parallel
 * lists of error codes and error descriptions, one entry for each part that failed.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.List;

public interface GameLoadListener {
    void onGameLoaded(WFPublicGame wfPublicGame);

    void onLoadFailed(List<ApiError> list, List<String> list1);
}
