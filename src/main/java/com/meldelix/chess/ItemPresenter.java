package com.meldelix.chess;

import android.app.Activity;

/**
 * Shows a ServiceItem on an activity for the game controller (ChessGameController.firstItemCallback).
 */
public interface ItemPresenter {
    void present(ServiceItem item, Activity activity, ChessGameController controller);
}
