package com.meldelix.chess;

import android.content.Context;
import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a user search by name, shows dialogs and toasts through dialogFragment, and reports matches
 * to listener.
 */
public class UserSearchController {
    protected final BaseDialogFragment dialogFragment;
    protected final Context context;
    /**
     * Keys are trimmed queries and returned user names. false means a server query is pending or
     * found nothing; true means the server found that name.
     */
    protected final Map<String, Boolean> searchState = new HashMap<>();

    protected UserSearchListener listener = null;

    public UserSearchController(BaseDialogFragment dialogFragment) {
        this.context = dialogFragment.getContext();
        this.dialogFragment = dialogFragment;
    }

    public void setListener(UserSearchListener listener) {
        this.listener = listener;
    }

    /**
     * A null name does nothing, not even event tracking. When isLocal is true the search is
     * silent: it looks in searchResults first, then asks the server at most once per name.
     */
    public void search(String name, boolean isLocal, List<WFUser> searchResults) {
        if (name != null) {
            name = name.trim();

            // First make sure the network is working.
            if (!DeviceUtils.isNetworkAvailable(context)) {
                String message = context.getString(StringIds.error_message_internet_connection_required_title);
                String submessage = String.format(context.getString(StringIds.error_message_internet_connection_required_message), WFApplication.getAppDisplayNameFor(context));
                dialogFragment.showDialog(WFNewAlertDialogFragment.createOkDialog(context, DialogKey.UserSearchFragment_NoNetwork.ordinal(), message, submessage));
            } else {
                // Make sure the name is non-null and non-empty.
                if ((name == null) || (name.length() <= 0)) {
                    Toast.makeText(context, context.getString(StringIds.error_message_user_search_username_empty), Toast.LENGTH_SHORT).show();
                } else {
                    final UserManager um = ManagerLocator.getUserManager();
                    // If the user is attempting to search for themselves, only show a notice.
                    WFUser currentUser = um.findCurrentUser();
                    // Exact, case-sensitive comparison. The local match below ignores case.
                    if ((currentUser != null) && (name.equals(currentUser.getName()))) {
                        Toast.makeText(context, context.getString(StringIds.error_message_user_search_username_self), Toast.LENGTH_SHORT).show();
                    } else {

                        final String searchKey = name;

                        if (isLocal) {
                            //check to see if we already have the player local
                            for (WFUser user : searchResults) {
                                if (user.getName().equalsIgnoreCase(searchKey)) {
                                    if (listener != null) {
                                        listener.onLocalMatch(user);
                                    }
                                    return;
                                }
                            }

                            //if the user wasn't local, check to see if we've already queried the server for them
                            if (!searchState.containsKey(searchKey) || searchState.get(searchKey)) {
                                //not queried yet, or found before
                                searchState.put(searchKey, false);
                            } else {
                                //we've already queried but don't have them
                                return;
                            }
                        } else {
                            // Putup a spinner
                            dialogFragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(context, DialogKey.UserSearchFragment_SearchUser.ordinal(), context.getString(StringIds.user_search_searching, searchKey)));
                        }

                        // Query the server for the user.
                        um.lookupUserByEmail(searchKey, new SearchResultCallback(this, isLocal, searchKey));
                    }
                }

                // Record an event that a search was made.
                ServiceLocator.getEventTracker().trackEvent(910);
            }
        }
    }

    /**
     * Shows an OK dialog under the UserSearchFragment_Error key.
     */
    protected void showError(String title, String message) {
        dialogFragment.showDialog(WFNewAlertDialogFragment.createOkDialog(context, DialogKey.UserSearchFragment_Error.ordinal(), title, message));
    }
}
