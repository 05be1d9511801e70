/*
 * Turns a Google Plus people-load result into a share intent that invites one person. A successful
 * result takes the first person in the buffer and builds an invite text naming the current user,
 * followed by the fragment's site URL. It then starts the share activity for a result, with the
 * session's current person as sender. The Loading dialog is dismissed on both the success and the
 * error path.
 */
package com.meldelix.chess;

import android.app.Activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

import java.util.ArrayList;
import java.util.List;

public class GooglePlusPeopleCallback implements ResultCallback {
  final UnifiedFriendSelectorFragment fragment;
  final Activity activity;
  final GooglePlusHelper session;

  public GooglePlusPeopleCallback(UnifiedFriendSelectorFragment fragment, Activity activity, GooglePlusHelper session) {
    this.fragment = fragment;
    this.activity = activity;
    this.session = session;
  }

  @Override
  public void onResult(Result result) {
    handlePeopleResult((People.LoadPeopleResult) result);
  }

  public void handlePeopleResult(People.LoadPeopleResult peopleData) {
    // Status code 0 is the success code; any other status is only logged.
    if (peopleData.getStatus().getStatusCode() == 0) {
      PersonBuffer personBuffer = peopleData.getPersonBuffer();
      if (personBuffer.getCount() > 0) {
        List<Person> personIds = new ArrayList<>();
        // Only the first person is invited, even when the buffer holds more.
        personIds.add(personBuffer.get(0));

        WFUser currentUser = ManagerLocator.getUserManager().getCurrentUser();
        // Stays empty when getCurrentUser returns null.
        String name = "";
        if (currentUser != null) {
          name = currentUser.getName();
        }
        String inviteString = this.fragment.getString(StringIds.ufs_google_plus_invite_message, new Object[] { name });

        PlusShare.Builder builder = new PlusShare.Builder(this.activity);
        builder.setType("text/plain");
        // The message is the invite line, a newline, then the site URL.
        builder.setText(String.format("%s\n%s", new Object[] { inviteString, this.fragment.getSiteUrl() }));
        builder.setRecipients(this.session.getCurrentPerson(), personIds);
        // The outcome returns to the fragment's onActivityResult under this request code.
        this.fragment.startActivityForResult(builder.getIntent(), 21005);

        ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "unified_selector_dialog", "invite", "google", null, null, null, false);
      }
      // On the success path the buffer is closed whether or not it held anyone.
      personBuffer.close();
      this.fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.Loading.ordinal());
    } else {
      Log.e(UnifiedFriendSelectorFragment.getLogTag(), "Error requesting people data: " + peopleData.getStatus());
      this.fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.Loading.ordinal());
    }
  }
}
