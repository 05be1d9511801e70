/*
 * Loads invite contacts from the fragment's invite model off the main thread, then fills the list.
 * doInBackground returns null when the fragment has no activity, and onPostExecute then does
 * nothing; the same holds when the adapter is null. Otherwise it sets and redraws the list, hides
 * the loading spinner, refreshes select-all, and shows the no-contacts view for an empty result.
 */
package com.meldelix.chess;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.meldelix.wfframework.ui.smsinvite.SmsInviteFragment;

import java.util.List;

public class LoadContactsTask extends BackgroundTask<Void, List<InviteContact>> {
   final SmsInviteFragment smsInviteFragment;
   
   public LoadContactsTask(SmsInviteFragment passedSmsInviteFragment) {
      this.smsInviteFragment = passedSmsInviteFragment;
   }
   
   @Override
   protected List<InviteContact> doInBackground(Void... args) {
      List<InviteContact> contacts = null;
      FragmentActivity activity = smsInviteFragment.getActivity();
      // A fragment with no activity yields null, so the list is left untouched.
      if (activity != null) {
         contacts = smsInviteFragment.getInviteModel().getContacts(activity);
      }
      return contacts;
   }
   
   @Override
   protected void onPostExecute(List<InviteContact> contacts) {
      if (contacts != null && smsInviteFragment.contactAdapter != null) {
         smsInviteFragment.contactAdapter.setInvites(contacts);
         smsInviteFragment.contactAdapter.notifyDataSetChanged();
         smsInviteFragment.loadingProgress.setVisibility(View.GONE);
         SmsInviteFragment.refreshSelectAll(smsInviteFragment);
         if (contacts.isEmpty()) {
            SmsInviteFragment.getNoContactsView(smsInviteFragment).setVisibility(View.VISIBLE);
         }
      }
   }
}
