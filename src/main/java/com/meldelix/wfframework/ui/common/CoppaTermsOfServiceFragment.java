/*
 * Shows a terms-of-service web page inside a dialog fragment, with a progress bar covering it
 * until the page is ready. onCreateView attaches a CoppaWebViewClient that receives this fragment,
 * starts the load and shows the spinner. The static showContent swaps the spinner for the page,
 * and showLoadError raises an alert. A first-button press finishes the hosting activity.
 */
package com.meldelix.wfframework.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.meldelix.chess.AppConfig;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.CoppaWebViewClient;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.ViewIds2;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class CoppaTermsOfServiceFragment extends BaseDialogFragment {

    public WebView mWebView;
    protected ProgressBar mProgress;
    public boolean mLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mWebView = (WebView) view.findViewById(ViewIds2.terms_of_service_content);
        // The client is set before loadUrl so that it also handles the callbacks for this first
        // load.
        mWebView.setWebViewClient(new CoppaWebViewClient(this));
        mWebView.loadUrl(AppConfig.getServerHost(getContext()) + "#section-16");
        mProgress = (ProgressBar) view.findViewById(ViewIds2.terms_of_service_progress);
        // mProgress must be looked up before this call, because showProgress sets the visibility
        // of both views.
        showProgress();
        return view;
    }

    protected int getLayoutId() {
        return LayoutResources.coppa_terms_of_service;
    }

    private void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    private void revealContent() {
        mProgress.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * This public static wrapper lets code outside the class reach the private revealContent.
     */
    public static void showContent(CoppaTermsOfServiceFragment fragment) {
        fragment.revealContent();
    }

    public void showLoadError() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.TermsOfServiceFragment_Error.ordinal());
        builder.setTitle(getResourceString(StringIds.error_message_terms_of_service_load_failed_title));
        builder.setMessage(getResourceString(StringIds.error_message_terms_of_service_load_failed_message));
        builder.setPositiveButton(StringIds.general_ok);
        builder.setCancelable(true);
        showDialog(builder.build());
    }

    @Override
    public void onFirstButton(int requestCode, String tag) {
        super.onFirstButton(requestCode, tag);
        // getActivity returns null once the fragment is detached, and this check avoids calling
        // finish on null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
