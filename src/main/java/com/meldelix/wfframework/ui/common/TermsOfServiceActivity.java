/*
 * Hosts the terms of service fragment under a localized header. As the fragment's listener, it
 * ends the activity with RESULT_OK when the terms are accepted and RESULT_CANCELED when they are
 * declined, so the caller learns the choice from the result code.
 */
package com.meldelix.wfframework.ui.common;

import android.app.Activity;
import android.os.Bundle;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.wfframework.R;

public class TermsOfServiceActivity extends BaseActivity implements TermsOfServiceFragment.TermsOfServiceListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentLayoutId());
    attachFragment();
  }
  
  @Override
  public String getHeaderTitle() {
    return this.getResources().getString(R.string.terms_of_service_header_title);
  }
  
  @Override
  public TermsOfServiceFragment createFragment() {
    return FragmentFactory.getInstance().createTermsOfServiceFragment();
  }

  @Override
  public void onTermsAccepted(TermsOfServiceFragment tosFragment) {
    this.setResult(Activity.RESULT_OK);
    // The result is set before finish so the starting activity receives it.
    this.finish();
  }
  
  @Override
  public void onTermsDeclined(TermsOfServiceFragment tosFragment) {
    this.setResult(Activity.RESULT_CANCELED);
    this.finish();
  }
  
}
