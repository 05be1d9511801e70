/*
 * Shares the current game's PGN text when the dialog's first button is pressed; the other buttons
 * and cancel do nothing. It asks the package manager for every activity that accepts a plain-text
 * ACTION_SEND and builds one explicit intent per target carrying the PGN. It then opens a chooser
 * with the first target as the main intent and the rest as initial intents.
 */
package com.meldelix.chess;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.meldelix.chess.ui.game.ChessGameFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief Used by the Chess Game Fragment to share the PGN game data as text through a chooser of share targets
 */
public class ShareGameCallback implements AlertResultCallback {

	final ChessGameFragment fragment;
	
	public ShareGameCallback(final ChessGameFragment fragment) {
		this.fragment = fragment;
	}


    @Override
    public void onFirstButton(int tag, String viewTag) {
        // The PGN is read from the engine singleton rather than from the fragment.
        final String txtPGN = V8ChessEngine.getInstance().getPgn();
        final List<Intent> targetedShareIntents = new ArrayList<Intent>();
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        final List<ResolveInfo> resInfo = this.fragment.getContext().getPackageManager().queryIntentActivities(share, 0);

        for (ResolveInfo resolveInfo : resInfo) {
            final String packageName = resolveInfo.activityInfo.packageName;

            // NOTE: Facebook is excluded from the share targets
            if (!packageName.equals("com.facebook.katana")) {
                final Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.setType("text/plain");
                targetedShare.putExtra(Intent.EXTRA_TEXT, txtPGN);
                targetedShare.setPackage(packageName);
                // Setting both package and component pins each intent to exactly one resolved
                // activity, so the chooser lists these targets individually.
                targetedShare.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                targetedShareIntents.add(targetedShare);
            }
        }

        // remove(0) makes the first target the chooser's main intent and takes it out of the list
        // passed as initial intents below.
        final Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share PGN Via");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        this.fragment.startActivity(chooserIntent);
    }

    @Override
    public void onSecondButton(int tag, String viewTag) {

    }

    @Override
    public void onThirdButton(int tag, String viewTag) {

    }

    @Override
    public void onCancelled(int tag) {

    }

}
