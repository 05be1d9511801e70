/*
 * Handles the rate-me prompt's buttons. Each choice saves a time through RateMePopup and tracks
 * the action taken. Accept and cancel save a time in the future, pushing the next prompt further
 * back.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;

final class RateMeAlertCallback implements AlertResultCallback {
    final FragmentActivity activity;
    final String url;

    RateMeAlertCallback(FragmentActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFirstButton(int id, String name){
        // Next prompt in 30 days
        RateMePopup.saveLastPromptTime(System.currentTimeMillis() + 2592000000L);
        RateMePopup.trackPromptAction("accept");
        try{
            // The time and the accept event are recorded before launching, so a failed launch
            // tracks both accept and failed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch(Exception e){
            RateMePopup.trackPromptAction("failed");
        }
    }

    @Override
    public void onSecondButton(int id, String name){
        // Later saves the current time, with no extra delay.
        RateMePopup.saveLastPromptTime(System.currentTimeMillis());
        RateMePopup.trackPromptAction("later");
    }

    @Override
    public  void onThirdButton(int id, String name){
        // Next prompt in 60 days
        RateMePopup.saveLastPromptTime(System.currentTimeMillis() + 5184000000L);
        RateMePopup.trackPromptAction("cancel");
    }

    @Override
    public  void onCancelled(int which){
        // Dismissing the prompt counts as choosing later, with no name given.
        onSecondButton(which, null);
    }
}
