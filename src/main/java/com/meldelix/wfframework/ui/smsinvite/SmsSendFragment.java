/*
 * Inflates the send-step layout and exposes the invite model of its SmsInviteActivity host.
 */
package com.meldelix.wfframework.ui.smsinvite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.BaseFragment;
import com.meldelix.chess.ContactInviter;
import com.meldelix.chess.LayoutResources;

public class SmsSendFragment extends BaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    return inflater.inflate(getLayoutId(), parent, false);
  }

  public int getLayoutId() {
    return LayoutResources.sms_send_fragment;
  }

  public ContactInviter getInviteModel() {
    SmsInviteActivity activity = (SmsInviteActivity)this.getActivity();
    // This must be called only while the fragment is attached, because a null activity makes this
    // call throw NullPointerException.
    return activity.getInviter();
  }
}
