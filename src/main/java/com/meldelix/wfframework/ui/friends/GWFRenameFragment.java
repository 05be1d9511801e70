/*
 * Lets the current user pick a new username. The entry field is a single EditText with cancel and
 * rename buttons. Cancel is triggered by the cancel button or the back key. Rename is triggered by
 * the rename button, the keyboard's Done action, or releasing Enter, and all three reach
 * submitRename. That method trims the text and rejects an empty name with a toast. Otherwise it
 * shows a progress dialog and hands the rename to the user manager with a RenameListener bound to
 * this fragment. Results and cancels are reported to the hosting activity, which must implement
 * RenameFragmentListener.
 */
package com.meldelix.wfframework.ui.friends;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.chess.BaseFragment;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.RenameFragmentListener;
import com.meldelix.chess.RenameListener;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.ViewIds2;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class GWFRenameFragment extends BaseFragment implements  View.OnClickListener, View.OnKeyListener, TextView.OnEditorActionListener {

    private EditText usernameField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);

        usernameField = (EditText) root.findViewById(ViewIds2.gwf_rename_username);

        usernameField.setOnEditorActionListener(this);

        usernameField.setOnKeyListener(this);

        root.findViewById(ViewIds2.gwf_rename_cancel).setOnClickListener(this);
        root.findViewById(ViewIds2.gwf_rename_rename).setOnClickListener(this);

        return root;
    }

    /**
     * Subclasses can supply another layout, but it must contain the same view ids, or onCreateView
     * will fail when it looks them up.
     */
    protected int getLayoutId() {
        return LayoutResources.gwf_rename;
    }

    @Override
    protected RenameFragmentListener getRenameListener() {
        // The cast throws ClassCastException if the host does not implement
        // RenameFragmentListener; a fragment with no host returns null, which the callers check.
        return (RenameFragmentListener) super.getHost();
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true consumes the back press, so leaving is left to the listener.
        notifyCancel();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds2.gwf_rename_cancel) {
            notifyCancel();
        } else if (id == ViewIds2.gwf_rename_rename) {
            submitRename();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(v.getId() == ViewIds2.gwf_rename_username) {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                submitRename();
            }
        }

        // Returning false lets the editor's default action handling continue.
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter is acted on, so a single press does not submit on both the down
        // and the up event.
        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            submitRename();
        }
        return false;
    }

    public void dismiss() {
        if (getRenameListener() != null) {
            getRenameListener().onRenameCompleted(this);
        }
    }

    private void notifyCancel() {
        if(getRenameListener() != null) {
            // A cancel is reported through onRenameRequested, while dismiss reports through
            // onRenameCompleted.
            getRenameListener().onRenameRequested(this);
        }
    }

    protected void submitRename() {
        String newUserName = usernameField.getText().toString().trim();
        // Whitespace-only input becomes empty after trim and is rejected here without contacting
        // the user manager.
        if(newUserName == null || newUserName.length() == 0) {
            Toast.makeText(getContext(), StringIds.error_message_gwf_rename_username_empty, Toast.LENGTH_SHORT).show();
        } else {
            String updatingMessage = loadString(StringIds.gwf_rename_renaming);
            showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.GWFWRenameFragment_Updating.ordinal(), updatingMessage));
            WFUser user = ManagerLocator.getUserManager().getCurrentUser();
            // The request is sent only when a current user exists; the email and phone are taken
            // from that user unchanged, and the other two slots are null.
            if(user != null) {
                ManagerLocator.getUserManager().renameUser(user.getEmailAddress(), newUserName, null, user.getPhoneNumber(), null, new RenameListener(this));
            }
        }
    }
}
