/*
 * Reloads the SMS invite contact list when its view is clicked, by asking the fragment to refresh
 * its contacts.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.smsinvite.SmsInviteFragment;

public class RefreshClickListener implements View.OnClickListener {
   final SmsInviteFragment smsInviteFragment;
   
   public RefreshClickListener(SmsInviteFragment passedSmsInviteFragment) {
      this.smsInviteFragment = passedSmsInviteFragment;
   }
   
   @Override
   public void onClick(View view) {
      smsInviteFragment.refreshContacts();
   }
}
