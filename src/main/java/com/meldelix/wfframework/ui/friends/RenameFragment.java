/*
 * Lets the signed-in user change their display name. The Done action in the name field, the Enter
 * key and the rename button all lead to submitRename. That method trims the text, rejects an empty
 * name with a toast, shows a non-cancelable progress dialog and sends the new name through the
 * user center. The callback host, cast to RenameListener, is told when the update succeeds or the
 * user cancels. On a service error the dialog is dismissed, a toast is shown and the form stays
 * open for another try.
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

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.Marker;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class RenameFragment extends BaseDialogFragment2 implements TextView.OnEditorActionListener, View.OnKeyListener, View.OnClickListener {

    public static interface RenameListener extends Marker {
        public void onRenameFinished(RenameFragment fragment);
        public void onRenameCancelled(RenameFragment fragment);
    }

    public EditText nameField;

    /************************************************************************************************
     * LIFECYCLE
     ************************************************************************************************/

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Whatever layout getLayoutId returns must contain gwf_rename_username, gwf_rename_cancel
        // and gwf_rename_rename, because the lookups are used without null checks.
        View view = inflater.inflate(getLayoutId(), container, false);
        nameField = (EditText)view.findViewById(R.id.gwf_rename_username);
        nameField.setOnEditorActionListener(this);
        nameField.setOnKeyListener(this);
        view.findViewById(R.id.gwf_rename_cancel).setOnClickListener(this);
        view.findViewById(R.id.gwf_rename_rename).setOnClickListener(this);
        return view;
    }

    public int getLayoutId() {
        return R.layout.gwf_rename;
    }

    public RenameListener getListener() {
        // A null host gives null, which finishRename and cancelRename check for; a host that is
        // not a RenameListener makes this cast throw ClassCastException.
        return (RenameListener)super.getCallbackHost();
    }

    public void finishRename() {
        if (getListener() != null) {
            getListener().onRenameFinished(this);
        }
    }

    public final void cancelRename() {
        if (getListener() != null) {
            getListener().onRenameCancelled(this);
        }
    }

    @Override
    public boolean allowsStateLoss() {
        // Each time it is asked, this reports a cancel to the host before allowing state loss.
        cancelRename();
        return true;
    }

    public void submitRename() {
        // getText().toString() is never null, and the trim makes a name of only spaces count as
        // empty.
        final String name = nameField.getText().toString().trim();
        if ((name == null) || (name.length() == 0)) {
            Toast.makeText(getContext(), R.string.error_message_gwf_rename_username_empty, Toast.LENGTH_SHORT).show();
        } else {
            String renamingText = getStringRes(R.string.gwf_rename_renaming);
            showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(),
                                                           DialogKey.GWFWRenameFragment_Updating.ordinal(),
                                                           renamingText));

            WFUser sessionUser          = AppServices2.getUserManager().getCurrentUser();
            if (sessionUser != null) {
                // Email and phone are sent again as they stand on the current user, together with
                // the new name; the two other fields are passed as null.
                AppServices2.getUserCenter().updateAccountDetails(sessionUser.getEmailAddress(),
                              name,
                              null,
                              sessionUser.getPhoneNumber(),
                              null,
                              new ResultCallback<WFUser>() {

                    @Override
                    public void onError(ServiceErrorCode serviceErrorCode, String errorMessage) {
                        dismissDialog(DialogKey.GWFWRenameFragment_Updating.ordinal());
                        // Falls back to a generic message when the service gives no text.
                        String error = errorMessage != null ? errorMessage : getStringRes(R.string.error_message_remote_service_command_unknown_error);
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void onComplete(WFUser completion) {
                        dismissDialog(DialogKey.GWFWRenameFragment_Updating.ordinal());
                        // The host receives onRenameFinished; GWFRenameActivity answers by
                        // finishing with RESULT_OK.
                        finishRename();
                    }

                });
            }
        }
    }

    /************************************************************************************************
     * EDITOR
     ************************************************************************************************/

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        if ((view.getId() == R.id.gwf_rename_username) && (actionId == EditorInfo.IME_ACTION_DONE)) {
            submitRename();
        }
        // Returning false leaves the editor action to default handling as well.
        return false;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only key-up submits, so a single Enter press does not fire on both down and up.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            submitRename();
        }
        return false;
    }

    /************************************************************************************************
     * TOUCH
     ************************************************************************************************/

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.gwf_rename_cancel) {
            cancelRename();
        } else if (id == R.id.gwf_rename_rename) {
            submitRename();
        }
    }

}
