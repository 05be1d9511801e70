/*
 * Keeps the SMS invite screen's controls current when a contact is toggled, by refreshing the
 * select-all state and the send button. The contact and its new state are not read.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.smsinvite.SmsInviteFragment;

public class InviteToggleHandler implements InviteToggleListener {
   final SmsInviteFragment smsInviteFragment;
   
   public InviteToggleHandler(SmsInviteFragment passedSmsInviteFragment) {
      this.smsInviteFragment = passedSmsInviteFragment;
   }
   
   @Override
   public void onInviteToggled(InviteContact invite, boolean isSelected) {
      SmsInviteFragment.refreshSelectAll(smsInviteFragment);
      smsInviteFragment.updateSendButton();
   }
}
