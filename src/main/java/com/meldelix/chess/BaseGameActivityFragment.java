/*
 * Decides what a subclass may do when its state is refreshed. With no host activity nothing
 * happens, and without a network a confirm dialog is shown. With an open Facebook session and the
 * friends permission, or when a subclass opts out through shouldRequestPermissions,
 * onPermissionGranted(true) runs. Otherwise the permission is requested, and the login callback
 * reports back to the same two abstract hooks. A closed session goes straight to
 * onPermissionDenied.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.Arrays;

/**
 * Base fragment that checks network availability and the Facebook friends permission
 * before handing control to its subclass.
 */
public abstract class BaseGameActivityFragment extends BaseDialogFragment2 {

    public void refreshState(boolean queueForRefresh) {
        // The game center is un-suspended before the host check, so this happens even when the
        // fragment has no activity.
        if (queueForRefresh) {
            ServiceRegistry.getGameCenter().setSuspended(false);
        }

        // getGameHost casts getActivity, which yields null while detached, so no dialog or hook
        // runs then.
        if (getGameHost() == null) {
            return;
        }

        if (DeviceUtils.isNetworkAvailable(getContext())) {
            if (AnalyticsTracker.getFacebookManager().isSessionOpen()) {
                if (FacebookSessionManager.hasFriendsPermission() || !shouldRequestPermissions()) {
                    onPermissionGranted(true);
                } else {
                    requestFriendsPermission();
                }
            } else {
                onPermissionDenied();
            }
        } else {
           showNoNetworkDialog();
        }
    }

    public final void requestFriendsPermission() {
        // A failed login reaches onFailure, which calls neither hook, so the subclass hears
        // nothing in that case.
        FacebookPermissionCallback callback = new FacebookPermissionCallback() {

            @Override
            public void onSuccess() {
                onPermissionGranted(true);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onDeclined() {
                onPermissionDenied();
            }
        };
        FacebookSessionManager.getInstance().logIn(getActivity(), Arrays.asList("user_friends"), true, callback);
    }

    /**
     * Hands this fragment to the host through onFacebookContactsRequested, and does nothing while
     * no activity is attached.
     */
    public void detachFromGame() {
        if (getGameHost() != null) {
            getGameHost().onFacebookContactsRequested(this);
        }
    }

    /**
     * Subclasses that return false go to onPermissionGranted without the friends permission.
     */
    public boolean shouldRequestPermissions() {
        return true;
    }

    public void showNoNetworkDialog() {
        String title = getStringRes(com.meldelix.wfframework.R.string.error_message_internet_connection_required_title);
        String apiKey = AppContext.getAppName(getContext());
        // The app name fills the format placeholder of the localized message.
        String message = String.format(getStringRes(com.meldelix.wfframework.R.string.error_message_internet_connection_required_message), apiKey);

        showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(getContext(),
                DialogKey.GameCreateFragment_NoNetwork.ordinal(), title, message));
    }

    public abstract void onPermissionDenied();

    public abstract void onPermissionGranted(boolean isOfflineGame);

    public GameHost getGameHost() {
        // The hosting activity must implement GameHost, or the cast throws ClassCastException.
        return (GameHost) getActivity();
    }
}
