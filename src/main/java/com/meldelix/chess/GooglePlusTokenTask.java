/*
 * Fetches a Google Plus token in the background, then on completion asks the user manager to
 * resolve a server user from it, with GooglePlusUserCallback receiving the answer.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class GooglePlusTokenTask extends BackgroundTask<Void, String> {
    final UserLoginFragment fragment;

    public GooglePlusTokenTask(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void ... params) {
        // Stays null when the fragment is detached, and onPostExecute then only logs.
        String re = null;
        if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
            this.fragment.logStatus("fetching google plus token");
            re = WFApplication.getInstance().getSessionManager().requestGooglePlusToken(this.fragment.getContext(), this.fragment.getActivity());
        }
        return re;
    }

    @Override
    protected void onPostExecute(String token) {
        this.fragment.logStatus("google plus token retrieved: " + (token != null));
        // A null token ends the flow here, without resolving a user or touching any dialog.
        if (token != null) {
            this.fragment.logStatus("check server for user existence or can be resolved");
            ManagerLocator.getUserManager().resolveUser(token, new GooglePlusUserCallback(this));
        }
    }
}
