/*
 * Handles the next button on the contacts list. It swaps the list fragment for the send fragment,
 * keeping the list on the back stack, and then logs how many contacts were selected.
 */
package com.meldelix.chess;

import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.launch.FtueContactsListFragment;
import com.meldelix.chess.ui.launch.FtueContactsSendFragment;

public class FtueContactsNextClickListener implements View.OnClickListener {
    final FtueContactsListFragment fragment;

    public FtueContactsNextClickListener(FtueContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // show the contacts send fragment, adds the contacts list to back stack
        final FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim,
                R.animator.back_enter_anim, R.animator.back_exit_anim);
        // Replacing into the list fragment's own container id puts the send fragment where the
        // list was, and the back-stack entry lets back restore the list with the reverse
        // animations.
        transaction.replace(this.fragment.getId(), new FtueContactsSendFragment())
                .addToBackStack(null).commit();

        int numSelected = 0;
        // Any failure while reading the selection is swallowed, so the event still fires with a
        // count of 0.
        try {
            numSelected = FtueContactsListFragment.getSelection(this.fragment).getSelectedContacts().size();
        } catch(Exception e){
            // count stays 0
        }
        ServiceLocator.getBda().logEvent("flows", "ftue", "sms",
                "contact_list_next_button", "click", null, Integer.toString(numSelected),
                null, false);
    }
}
