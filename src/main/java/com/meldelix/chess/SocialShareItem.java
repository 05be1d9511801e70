package com.meldelix.chess;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.settings.ChessSettingsFragment;

/**
 * This allows the user to share the app through another app.
 */
public class SocialShareItem extends ShareIntentBuilder
{
    final ChessSettingsFragment fragment;

    public SocialShareItem(ChessSettingsFragment chessSettingsFragment)
    {
        fragment = chessSettingsFragment;
    }


    /**
     * A plain-text send intent. configureIntent fills it in once the user has picked the target
     * app.
     */
    @Override
    public Intent createIntent()
    {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        return i;
    }

    /**
     * Fills in the subject and text for the chosen target, starts it, then tracks which target it
     * was.
     */
    @Override
    public void configureIntent(Intent intent, ResolveInfo info)
    {
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getResources().getString(R.string.social_share_subject));
        // facebook only gets the link, other apps get the full text
        if ("com.facebook.katana".equalsIgnoreCase(info.activityInfo.packageName))
        {
            intent.putExtra(Intent.EXTRA_TEXT, "http://share.example/fb");
        }
        else
        {
            // The link is passed as the format argument of the social_share_text string.
            intent.putExtra(Intent.EXTRA_TEXT, fragment.getResources().getString(R.string.social_share_text, "http://share.example/app"));
        }
        // Tracking comes after the launch. Its label joins the target's package and activity names
        // with ", ".
        fragment.startActivity(intent);

        // track the type of share it was:
        ServiceLocator.getTracker().trackEvent("flows", "settings", "share", "clicked",
                info.activityInfo.packageName + ", " + info.activityInfo.name, null, null);
    }
}
