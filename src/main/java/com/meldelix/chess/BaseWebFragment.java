/*
 * Fragment base that shows a GWFWebView, acting as both its URL data source and its delegate. It
 * tells its WebFragmentHost when the page is closed or the view is missing. onCreateView inflates
 * the layout, hands this fragment to the web view and starts loading from the data source. Back
 * presses step back through the web history before falling through. getWebHeaders builds a header
 * map from the current user's encoded authentication and the Facebook session's access token,
 * adding each only when it is present.
 */
package com.meldelix.chess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.general.GWFWebView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebFragment extends BaseDialogFragment implements UrlProvider, WebViewCallback
{
    private static final String TAG7 = BaseWebFragment.class.getSimpleName();

    /**
     * Null when the layout lacks the web view id, which handleBackPressed checks for.
     */
    public GWFWebView webView;

    /**
     * Subclasses may swap the layout. If it lacks the gwf_web_view id, the host is told at once
     * that the fragment finished.
     */
    protected int getFragmentLayoutId()
    {
        return LayoutResources.web_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(getFragmentLayoutId(), container, false);

        webView = (GWFWebView)view.findViewById(ViewIds2.gwf_web_view);
        if (webView == null)
        {
            // FAIL, activity should respond
            if (getFragmentHost() != null)
            {
                getFragmentHost().onWebFragmentFinished(this);
            }
        }
        else
        {
            webView.setDataSource(this);
            webView.setDelegate(this);
            webView.loadUrlFromDataSource();
        }
        return view;
    }

    @Override
    public boolean handleBackPressed()
    {
        // A true from goBack consumes the press; otherwise the base result, false, is returned.
        if (webView != null && webView.goBack())
        {
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public WebFragmentHost getFragmentHost()
    {
        // The cast throws ClassCastException if the activity implements FragmentHost but not
        // WebFragmentHost.
        return (WebFragmentHost)super.getFragmentHost();
    }

    @Override
    public void onClose(GWFWebView webView)
    {
        if (getFragmentHost() != null)
        {
            getFragmentHost().onWebFragmentFinished(this);
        }
    }

    public Map<String, String> getWebHeaders()
    {
        Map<String, String> headers = new HashMap<String, String>();
        WFUser wfUser = ManagerLocator.getUserManager().getCurrentUser();
        if (wfUser != null && wfUser.getEncodedAuthentication() != null)
        {
            headers.put("Authorization", wfUser.getEncodedAuthentication());
        }

        String accessToken = ServiceLocator.getFacebookSession().getAccessToken();
        if (accessToken != null)
        {
            headers.put("X-Access-Token", accessToken);
        }
        return headers;
    }
}
