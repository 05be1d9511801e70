/*
 * Shows the terms of service in a WebView and lets the user accept them. onCreateView starts
 * loading the terms page and shows only a progress bar until the WebViewClient reports that the
 * page finished or failed. Both paths reveal the content, and a failure also raises an error
 * dialog. Accepting sets the activity result and calls onTermsAccepted on the listener; confirming
 * the error dialog calls onTermsDeclined. The fragment refuses creation when there is no current
 * user.
 */
package com.meldelix.wfframework.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.Marker;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class TermsOfServiceFragment extends BaseDialogFragment2 {

  public WebView termsWebView;
  public Button acceptButton;
  public ProgressBar progressBar;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The exception is thrown in onCreate, so the screen fails when it is created rather than
    // showing terms with no user.
    boolean hasUser = AppServices2.getInstance().hasCurrentUser();
    if(!hasUser) {
      throw new IllegalStateException("Must have current user to show Terms of Service Activity");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(this.getLayoutResId(), container, false);
    this.termsWebView = (WebView) view.findViewById(R.id.terms_of_service_content);
    this.termsWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        TermsOfServiceFragment.onLoadFinished(TermsOfServiceFragment.this);
      }
      
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Content is revealed even on error, so the web view and accept button are visible behind
        // the error dialog.
        TermsOfServiceFragment.onLoadFinished(TermsOfServiceFragment.this);
        TermsOfServiceFragment.this.showLoadError();
      }
      
    });
    // The client is set before loading so that the finish and error callbacks are received; the
    // URL depends on the context.
    this.termsWebView.loadUrl(WFApplication.getTermsOfServiceUrlFor(TermsOfServiceFragment.this.getContext()));
    
    this.acceptButton = (Button)view.findViewById(R.id.terms_of_service_accept);
    this.acceptButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The result is set on the hosting activity directly, before the listener is told.
        TermsOfServiceFragment.this.getActivity().setResult(Activity.RESULT_OK);
        TermsOfServiceFragment.this.notifyTermsAccepted();
      }
    });
    
    this.progressBar = (ProgressBar)view.findViewById(R.id.terms_of_service_progress);
    // Must come after all three view lookups, since showLoading touches each of them.
    this.showLoading();
    
    return view;
  }
  
  public TermsOfServiceListener getListener() {
    // Callers null-check this, so a fragment without a listener ignores accept and decline.
    return (TermsOfServiceListener)super.getCallbackHost();
  }
  
  public int getLayoutResId() {
    return R.layout.terms_of_service;
  }
  
  public final void showLoading() {
    this.progressBar.setVisibility(View.VISIBLE);
    this.termsWebView.setVisibility(View.GONE);
    this.acceptButton.setVisibility(View.GONE);
  }
  
  public final void showContent() {
    this.progressBar.setVisibility(View.GONE);
    this.termsWebView.setVisibility(View.VISIBLE);
    this.acceptButton.setVisibility(View.VISIBLE);
  }

  public void showLoadError() {
    // The error key's ordinal serves as the request code that onPositiveClicked matches.
    WFNewAlertDialogFragment.Builder dialog = new WFNewAlertDialogFragment.Builder(this.getContext(), DialogKey.TermsOfServiceFragment_Error.ordinal());
    dialog.setTitle(this.getStringRes(R.string.error_message_terms_of_service_load_failed_title));
    dialog.setMessage(this.getStringRes(R.string.error_message_terms_of_service_load_failed_message));
    dialog.setPositiveButtonRes(R.string.general_ok);
    dialog.setCancelable(true);
    this.showDialogDefault(dialog.build());
  }
  
  public void notifyTermsAccepted() {
    if(this.getListener() != null) {
      this.getListener().onTermsAccepted(this);
    }
  }

  @Override
  public void onPositiveClicked(int requestCode, String tag) {
    // Dismissing the load error dialog declines the terms.
    if(requestCode == DialogKey.TermsOfServiceFragment_Error.ordinal()) {
      if(this.getListener() != null) {
        this.getListener().onTermsDeclined(this);
      }
    } else {
      // Positive clicks from any other dialog go to the base handling.
      super.onPositiveClicked(requestCode, tag);
    }
  }
  
  /**
   * Shared by both WebViewClient callbacks to reveal the loaded content.
   */
  public static void onLoadFinished(TermsOfServiceFragment fragment) {
    fragment.showContent();
  }
  
  public static interface TermsOfServiceListener extends Marker {
    public void onTermsDeclined(TermsOfServiceFragment tosFragment);
    
    public void onTermsAccepted(TermsOfServiceFragment tosFragment);
  }
}
