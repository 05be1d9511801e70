/*
 * A dialog fragment that loads a terms page into a WebView. A progress bar shows until the page
 * finishes or fails, and a failure also opens an error dialog. The client reloads the URL once so
 * the page jumps to its anchor, and the positive button finishes the host activity.
 */
package com.meldelix.chess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class TermsOfServiceFragment extends BaseDialogFragment2 {
    public WebView webView;

    public ProgressBar progressBar;

    /**
     * Set once the anchor reload has been made, so the next onPageFinished does not reload again
     * and loop.
     */
    public boolean anchorLoaded = false;

    public final void showWebView() {

        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    public void showLoadError() {

        // The DialogKey ordinal is the dialog's request code; onPositiveClicked finishes the
        // activity whatever code comes back.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.TermsOfServiceFragment_Error.ordinal());
        builder.setTitle(getStringRes(R.string.error_message_terms_of_service_load_failed_title));
        builder.setMessage(getStringRes(R.string.error_message_terms_of_service_load_failed_message));
        builder.setPositiveButtonRes(R.string.general_ok);
        builder.setCancelable(true);
        showDialogDefault(builder.build());

    }

    public final void showProgress() {

        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // showProgress needs progressBar assigned, and WebView callbacks reach the client on the
        // main thread only after this method returns, so looking up the bar after loadUrl still
        // comes before showWebView uses it.
        int layoutId = getLayoutId();
        View view = inflater.inflate(layoutId, container, false);
        webView = (WebView) view.findViewById(R.id.terms_of_service_content);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // show the web view once loading is done
                onLoadFinished(TermsOfServiceFragment.this);
                if (!anchorLoaded && url.contains("#")) {
                    // reload once so the page jumps to the anchor
                    anchorLoaded = true;
                    webView.loadUrl(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The web view is shown before the error dialog so the progress bar does not stay
                // visible behind it.
                onLoadFinished(TermsOfServiceFragment.this);
                showLoadError();
            }
        });
        // The URL is the value of AppContext.getClientSecret with "#section-16" added, which is
        // why the first onPageFinished always makes the anchor reload.
        webView.loadUrl(AppContext.getClientSecret(getContext()) + "#section-16");

        progressBar = (ProgressBar) view.findViewById(R.id.terms_of_service_progress);
        showProgress();

        return view;
    }

    @Override
    public void onPositiveClicked(int requestCode, String mParameter) {
        super.onPositiveClicked(requestCode, mParameter);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static void onLoadFinished(TermsOfServiceFragment termsOfServiceFragment) {
        termsOfServiceFragment.showWebView();
    }

    /**
     * Subclasses can override this to inflate a different layout, which must still contain both
     * view ids used in onCreateView.
     */
    public int getLayoutId() {

        return R.layout.coppa_terms_of_service;
    }
}
