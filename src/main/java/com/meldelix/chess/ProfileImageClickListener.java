/*
 * On click, shows a ChessProfileFullImageDialogFragment built from the stored profile data through
 * the fragment. It does this only when that data reports it has profile data; otherwise the click
 * does nothing.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.gamenav.ChessGameNavListFragment;
import com.meldelix.chess.ui.profiles.ChessProfileFullImageDialogFragment;

public class ProfileImageClickListener implements View.OnClickListener {

    final ChessGameNavListFragment fragment;
    final ProfileData profileImage;

    public ProfileImageClickListener(ChessGameNavListFragment fragment, ProfileData profileImage) {
        this.fragment = fragment;
        this.profileImage = profileImage;
    }

    @Override
    public void onClick(View view) {
        if (profileImage.hasProfileData()) {
            fragment.showDialog(new ChessProfileFullImageDialogFragment(profileImage));
        }
    }

}
