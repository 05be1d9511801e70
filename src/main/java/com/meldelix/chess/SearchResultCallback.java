/*
 * Handles the server reply to a user lookup started by UserSearchController.search, updating that
 * controller's spinner, error dialog, search state and listener. Both outcomes first dismiss the
 * search progress dialog. A found user is marked in the search state and passed to onLocalMatch or
 * onRemoteMatch depending on localOnly. A missing user or a service error shows a not-found error
 * only for non-local searches, so local lookups fail without any message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class SearchResultCallback implements ServiceCallback {

    final UserSearchController controller;
    final boolean localOnly;
    final String query;

    SearchResultCallback(final UserSearchController controller, boolean local, String query) {
        this.controller = controller;
        this.localOnly = local;
        this.query = query;
    }

    @Override
    public void onComplete(Object result) {
        onUserResult((WFUser) result);
    }

    public void onUserResult(WFUser user) {
        // Dismiss the spinner dialog
        controller.dialogFragment.dismissDialogOnUiThread(DialogKey.UserSearchFragment_SearchUser.ordinal());

        // Show an error if we could not find a matching user.
        if (user == null) {
            if (!localOnly) {
                String message = controller.context.getString(StringIds.error_message_user_search_username_not_found_title);
                String subMessage = controller.context.getString(StringIds.error_message_user_search_username_not_found_message, query);
                controller.showError(message, subMessage);
            }
        } else {
            // Keyed by the found user's name; a true entry lets a later local search for that name
            // query the server again instead of being skipped.
            controller.searchState.put(user.getName(), true);

            if (controller.listener != null) {
                if (localOnly) {
                    controller.listener.onLocalMatch(user);
                } else {
                    controller.listener.onRemoteMatch(user);
                }
            }
        }
    }


    @Override
    public void onError(ErrorCode errorCode, String errorText) {
        // Dismiss the spinner dialog
        controller.dialogFragment.dismissDialogOnUiThread(DialogKey.UserSearchFragment_SearchUser.ordinal());

        // Show the user an error.
        if (!localOnly) {
            String message = controller.context.getString(StringIds.error_message_user_search_username_not_found_title);
            String subMessage = controller.context.getString(StringIds.error_message_user_search_username_not_found_message, query);
            controller.showError(message, subMessage);
        }
    }

}
