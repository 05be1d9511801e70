/*
 * Handles the SMS invite screen's submit click by resetting the fragment's contact selection.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.smsinvite.SmsInviteFragment;

public class SubmitClickListener2 implements View.OnClickListener {
   final SmsInviteFragment smsInviteFragment;
   
   public SubmitClickListener2(SmsInviteFragment passedSmsInviteFragment) {
      this.smsInviteFragment = passedSmsInviteFragment;
   }
   
   @Override
   public void onClick(View view) {
      smsInviteFragment.resetSelection();
   }
}
