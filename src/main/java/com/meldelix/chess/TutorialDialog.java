/*
 * Dialog for one tutorial that logs a "flows"/"tutorial" analytics event named after the tutorial.
 * It logs "displayed" on each show and "exit" on a back press, when it also reports the tutorial
 * id to its dismiss listener.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class TutorialDialog extends Dialog {
    private TutorialInfo info;
    protected TutorialDismissListener listener;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down of a press, so holding Back logs
        // only once; the default handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            trackEvent("exit");

            if (listener != null) {
                listener.onDismissed(info.getId());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        trackEvent("displayed");
        super.show();
    }

    private void trackEvent(String action) {
        ServiceLocator.getAnalytics().logEvent(
                "flows",
                "tutorial",
                info.getName(),
                action,
                null,
                "1",
                null,
                false);

    }

    protected TutorialDialog(Context context, TutorialInfo info) {
        super(context);
        this.info = info;
    }
}
