/*
 * Looks up a typed user name and reports the outcome to a UserSearchListener, showing dialogs and
 * toasts through the owning fragment. searchUser needs a network connection and a non-empty
 * trimmed name that differs from the current user's own name. In explicit mode (searchResult
 * false) it shows a searching dialog and always queries the server. In result mode it first checks
 * the candidate list and uses searchedUsernames to avoid repeat queries. A server hit goes to
 * onUserFound in result mode and onUserSelected in explicit mode, and a miss or error shows a
 * message only in explicit mode.
 */
package com.meldelix.wfframework.ui.user;

import android.content.Context;
import android.widget.Toast;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.UserCenter;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSearchHelper
{
    public interface UserSearchListener
    {
        public void onUserFound(WFUser user);
        public void onUserSelected(WFUser user);
    }

    /**
     * Used to show and dismiss dialogs; context is taken from it once, in the constructor.
     */
    public final BaseDialogFragment2 fragment;
    public final Context context;
    /**
     * Keyed by searched name: false once a server lookup has started for that name, true once a
     * lookup returned a user with that name.
     */
    public final Map<String,Boolean> searchedUsernames = new HashMap<String, Boolean>();
    public UserSearchListener listener = null;

    public UserSearchHelper(BaseDialogFragment2 fragment)
    {
        this.context = fragment.getContext();
        this.fragment = fragment;
    }

    public void searchUser(String username, final boolean searchResult, List<WFUser> candidateUsers)
    {
        // A null name returns at once, before the network check and without tracking.
        if (username == null) return;

        final String searchEntry = username.trim();

        // The network check comes before the empty check, so an empty entry typed while offline
        // shows the no-network dialog.
        if (!DeviceUtils.isNetworkAvailable(this.context))
        {
            WFNewAlertDialogFragment noNetworkDialog = WFNewAlertDialogFragment.newConfirmDialog(this.context, 
                                                                                                 DialogKey.UserSearchFragment_NoNetwork.ordinal(),
                                                                                                 this.context.getString(R.string.error_message_internet_connection_required_title),
                                                                                                 String.format(this.context.getString(R.string.error_message_internet_connection_required_message), WFApplication.getAppDisplayNameFor(this.context)));
            this.fragment.showDialogDefault(noNetworkDialog);
            return;
        }

        if (searchEntry != null && searchEntry.length() > 0)
        {
            UserCenter userCenter = AppServices2.getUserCenter();
            WFUser currentUser	= userCenter.getCurrentUser();

            // Matching the current user's own name is exact and case-sensitive, so only the exact
            // spelling triggers the toast.
            if (currentUser != null && searchEntry.equals(currentUser.getName()))
            {
                Toast.makeText(this.context, this.context.getString(R.string.error_message_user_search_username_self), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Explicit mode shows a non-cancelable dialog that both callbacks dismiss by the
                // SearchUser key.
                if (!searchResult)
                {
                    String title = this.context.getString(R.string.user_search_searching, searchEntry);
                    WFNewAlertDialogFragment searchingDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(this.context,
                                                                                                                      DialogKey.UserSearchFragment_SearchUser.ordinal(),
                                                                                                                      title);
                    this.fragment.showDialogDefault(searchingDialog);
                }
                else
                {
                    // look in the local candidates first, then track locally what we've searched.
                    for (WFUser user : candidateUsers)
                    {
                        // A case-insensitive local match is reported at once, with no server call
                        // and no tracking.
                        if (user.getName().equalsIgnoreCase(searchEntry))
                        {
                            if(this.listener != null)
                            {
                                this.listener.onUserFound(user);
                            }

                            return;
                        }
                    }

                    // A name marked false was already queried without a recorded hit, so it is
                    // skipped. Keys are the trimmed text as typed, while a hit is stored under the
                    // server's spelling; "zed" stays skipped after a hit stored as "Zed".
                    if (!this.searchedUsernames.containsKey(searchEntry) || this.searchedUsernames.get(searchEntry))
                    {
                        this.searchedUsernames.put(searchEntry, false);
                    }
                    else
                    {
                        // we've already searched for this item, abort.
                        return;
                    }
                }

                // done checking, do the search.
                userCenter.checkUserExists(searchEntry, new ResultCallback<WFUser>() {
                    @Override
                    public void onComplete(WFUser result)
                    {
                        // Dismissed in both modes; in result mode no searching dialog was shown.
                        UserSearchHelper.this.fragment.dismissDialog(DialogKey.UserSearchFragment_SearchUser.ordinal());

                        // A null result means not found; result mode stays silent so typing does
                        // not produce error dialogs.
                        if (result == null)
                        {
                            if (!searchResult)
                            {
                                // result not found.
                                String title = UserSearchHelper.this.context.getString(R.string.error_message_user_search_username_not_found_title);
                                String message = UserSearchHelper.this.context.getString(R.string.error_message_user_search_username_not_found_message, searchEntry);													
                                
                                showError(title, message);
                            }
                        }
                        else
                        {

                            // Marks the name as found so later result-mode searches for that exact
                            // spelling query again instead of being skipped.
                            UserSearchHelper.this.searchedUsernames.put(result.getName(), true);

                            if(UserSearchHelper.this.listener != null)
                            {
                                if (searchResult)
                                {
                                    UserSearchHelper.this.listener.onUserFound(result);
                                }
                                else
                                {
                                    UserSearchHelper.this.listener.onUserSelected(result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ServiceErrorCode errorCode, String message)
                    {
                        // Service errors are handled like a miss: the dialog closes, and the
                        // not-found message appears only in explicit mode.
                        UserSearchHelper.this.fragment.dismissDialog(DialogKey.UserSearchFragment_SearchUser.ordinal());

                        if(!searchResult)
                        {
                            // result not found.
                            String title = UserSearchHelper.this.context.getString(R.string.error_message_user_search_username_not_found_title);
                            String sorry = UserSearchHelper.this.context.getString(R.string.error_message_user_search_username_not_found_message, searchEntry);
                            showError(title, sorry);
                        }
                    }
                });
            }
        }
        else
        {
            // Reached when the name is empty after trimming, e.g. "   ".
            Toast.makeText(this.context, this.context.getString(R.string.error_message_user_search_username_empty), Toast.LENGTH_SHORT).show();
        }

        // Tracked only when the method falls through: an empty entry, the user's own name, or a
        // started server lookup.
        Analytics.getTracker().track(910);
    }

    public void setListener(UserSearchListener listener)
    {
        this.listener = listener;
    }

    public void showError(String title, String message)
    {
        // Shown under the Error dialog key through the owning fragment.
        WFNewAlertDialogFragment errorDialog = WFNewAlertDialogFragment.newConfirmDialog(this.context, DialogKey.UserSearchFragment_Error.ordinal(), title, message);
        this.fragment.showDialogDefault(errorDialog);
    }
}
