/*
 * Starts the new-game flow from a dialog fragment whose host is a GameCreateDelegate. It checks
 * the host, the network and the login session in turn, then hands off to the subclass through
 * onCreateGameReady or onPermissionDenied. When the session is open but the user_friends
 * permission is missing and login is required, it asks for that permission and lets
 * PermissionCallback resume the same hand-offs.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.Arrays;

public abstract class BaseGameCreateFragment
        extends BaseDialogFragment
{
    @Override
    public GameCreateDelegate getFragmentHost() {
        return (GameCreateDelegate)super.getFragmentHost();
    }

    /**
     * Begin the creation of a new game flow.
     * @param resetState Whether to reset the "busy" state.
     */
    public void startCreateGame(final boolean resetState) {
        // With resetState false, the manager's busy flag keeps whatever value an earlier attempt
        // left.
        if (resetState) {
            ManagerLocator.getGameCreateManager().setBusy(false);
        }

        // Without a host nothing happens at all, not even the no-network dialog.
        if (getFragmentHost() != null) {
            if (DeviceUtils.isNetworkAvailable(getContext())) {
                if (ServiceLocator.getFacebookSession().isSessionOpen()) {
                    // A subclass that overrides requiresLogin to return false skips the permission
                    // request. For example, an open session without user_friends still goes
                    // straight to onCreateGameReady(true).
                    if (FacebookManager.hasUserFriendsPermission() || !requiresLogin()) {
                        onCreateGameReady(true);
                    } else {
                        onRefresh();
                    }
                } else {
                    onPermissionDenied();
                }
            } else {
                showNoNetworkError();
            }
        }
    }

    private void onRefresh() {
        final PermissionCallback listener = new PermissionCallback(this);
        // On accept the callback calls onCreateGameReady(true) and on dismiss it calls
        // onPermissionDenied. On decline it does nothing, so a declined request leaves the flow
        // where it was.
        ServiceLocator.getFacebookManager().requestPermissions(getActivity(), Arrays.asList(new String[]{"user_friends"}), listener);
    }

    public void cancelCreate() {
        if (getFragmentHost() != null) {
            getFragmentHost().onCreateCancelled(this);
        }
    }

    /**
     * Present an alert dialog explaining that the current action could not be processed due
     * to lack of network connection.
     */
    public void showNoNetworkError() {
        final String title = getLocalizedString(StringIds.error_message_internet_connection_required_title);
        final String authToken = WFApplication.getAppDisplayNameFor(getContext());
        // The message format takes the app display name as its argument.
        final String message = String.format(getLocalizedString(StringIds.error_message_internet_connection_required_message), authToken);
        showDialog(WFNewAlertDialogFragment.createOkDialog(getContext(), DialogKey.GameCreateFragment_NoNetwork.ordinal(), title, message));
    }

    public abstract void onCreateGameReady(final boolean showProgress);

    public abstract void onPermissionDenied();

    public boolean requiresLogin() {
        return true;
    }
}
