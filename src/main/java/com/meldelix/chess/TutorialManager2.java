/*
 * Singleton that keeps a static list of open tutorial dialogs and stores the tutorial on/off
 * choice in the user's preferences. dismissTopDialog closes and removes the entry at index 0 of
 * that list.
 */
package com.meldelix.chess;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TutorialManager2 {
    private static final TutorialManager2 INSTANCE = new TutorialManager2();
    private static List<TutorialDialog> openDialogs = new ArrayList<>(2);

    private boolean enabled = true;
    private SparseArray<TutorialInfo> infoById = new SparseArray<>();
    private final View.OnClickListener clickListener;


    static void dismissTopDialog() {
        if (openDialogs.size() > 0) {
            TutorialDialog dialog = openDialogs.get(0);

            // A null entry is neither dismissed nor removed, so it stays at index 0.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                openDialogs.remove(dialog);
            }
        }
    }

    private TutorialManager2() {
        clickListener = new TutorialClickListener(this);
    }

    public void setEnabled(boolean enabled) {
        ManagerLocator.getUserCenter().getUserPreferences().setTutorialEnabled(enabled);
    }
}
