/*
 * Click handler that records an action, turns tutorials off through the manager's setEnabled, then
 * dismisses the first open tutorial dialog.
 */
package com.meldelix.chess;

import android.view.View;

class TutorialClickListener implements View.OnClickListener {
    final TutorialManager2 manager;
    TutorialClickListener(TutorialManager2 manager) {
        this.manager = manager;
    }
    @Override
    public void onClick(View v) {
        ServiceLocator.getActionRecorder().recordAction(900);

        // mark as disabled
        manager.setEnabled(false);

        TutorialManager2.dismissTopDialog();
    }
}
