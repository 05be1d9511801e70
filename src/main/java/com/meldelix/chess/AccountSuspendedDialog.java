package com.meldelix.chess;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import com.meldelix.chess.app.ChessApplication;

/**
 * The blocking dialog shown when the server reports the account as suspended. The player can
 * open help or start a new account.
 */
public class AccountSuspendedDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Identifies this dialog by the GDPR account-suspended error code.
     */
    @Override
    public int getDialogOrdinal() {
        return ChessConstants.DialogType.Gdpr_Account_Suspended.dialogOrdinal();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title, as the account-in-deletion dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gdpr_account_suspended_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.account_suspended_help_button).setOnClickListener(this);
        view.findViewById(R.id.account_suspended_new_account_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.account_suspended_help_button) {
            startActivity(new Intent(getActivity(), ActivityRegistry.getInstance().getHelpClass()));
        } else if (view.getId() == R.id.account_suspended_new_account_button) {
            ChessApplication.getChessApplication().startNewAccount();
        }
    }
}
