/*
 * Shows one of two account-state blocking dialogs inside an activity that can be launched from
 * anywhere in the app. startModalBlocking starts this activity as a new task, with the dialog type
 * in an extra, and sets a static flag that stops further launches. onCreate reads that extra and
 * passes the matching dialog to showBlockingDialog, which adds it under a tag built from its
 * dialog ordinal unless a fragment with that tag already exists.
 */
package com.meldelix.chess.gdpr.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.UiThread;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.AccountInDeletionFragment;
import com.meldelix.chess.AccountSuspendedDialog;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.core.util.Log;

public class ModalBlockingActivity extends BaseActivity {

    /**
     * Set to true once a launch is issued, and only read here; while it stays true,
     * startModalBlocking does nothing.
     */
    public static boolean modalDialogStarted;

    @UiThread
    public static void startModalBlocking(String typeOfModal) {
        if (!ChessApplication.getChessApplication().isLifecycleActive() && !modalDialogStarted) {
            Intent intent  = new Intent(ChessApplication.getChessApplication().getBaseContext(), ModalBlockingActivity.class);
            intent.putExtra("modal_blocking_dialog_type", typeOfModal);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application's base context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ChessApplication.getChessApplication().getBaseContext().startActivity(intent);
            modalDialogStarted = true;
        }
    }

    @Override
    public BaseDialogFragment2 createFragment() {
        return null;
    }

    public final void showBlockingDialog(BaseDialogFragment fragment) {
        final String gdprBlockingDialogTag = "dialog";
        if (!ChessApplication.getChessApplication().isLifecycleActive() && getSupportFragmentManager() != null && fragment != null && !isFinishing()) {
            // The tag joins "dialog" with the fragment's ordinal, so ordinal 3 gives "dialog3"; a
            // fragment already under that tag means this dialog is showing, and no second copy is
            // added.
            boolean handled = getSupportFragmentManager().findFragmentByTag(gdprBlockingDialogTag + fragment.getDialogOrdinal()) != null;
            if (!handled) {
                // commitAllowingStateLoss lets the add proceed even after state has been saved,
                // and executePendingTransactions runs it at once so a later findFragmentByTag
                // check finds it.
                getSupportFragmentManager().beginTransaction().add(fragment, gdprBlockingDialogTag + fragment.getDialogOrdinal())
                        .commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        String intentValue = getIntent().getStringExtra("modal_blocking_dialog_type");
        switch (intentValue) {
            case "gdpr_account_suspended_dialog":
                showBlockingDialog(new AccountSuspendedDialog());
                break;
            case "gdpr_account_in_deletion_dialog":
                showBlockingDialog(new AccountInDeletionFragment());
                break;
            // An unrecognised type only logs, so the activity shows its layout with no dialog.
            default:
                Log.d("GDPR", "Attempted to start modal blocking dialog of invalid type");
                break;
        }
    }

}
