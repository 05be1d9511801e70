/*
 * Turns a user lookup into a game invitation. On success it takes the first returned user and asks
 * the API client to create a contact-list game against that user, passing that user's device token
 * and the creation type as adjusted by GameManager. The creation outcome goes to the separate
 * RequestCallback. A UserNotFound failure gets the email-not-found message; any other failure
 * falls to the base class.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class ContactInviteHandler extends ServiceCallbackBase<List<WFUser>, WFGame> {

    final GameManager loader;
    final RequestCallback listener;

    ContactInviteHandler(GameManager loader, Context context, ServiceCallback listener, RequestCallback createListener) {
        super(context, listener);
        this.loader = loader;
        this.listener = createListener;
    }

    @Override
    public void onSuccess(int requestId, List<WFUser> result) {
        // Requires a non-empty list: only the first user is invited, and an empty list throws
        // IndexOutOfBoundsException.
        WFUser invitee = result.get(0);
        ManagerLocator.getApiClient().createGame(getContext(), invitee.getUserId(), loader.getDeviceTokenForUser(invitee.getUserId()), loader.adjustCreationType(WFGame.WFGameCreationType.ContactList), listener, ThreadMode.BackgroundThreadCallbackToUI);
    }

    @Override
    public void handleResult(int requestId, List<WFUser> result) {
    }

    @Override
    public void onFailure(int requestId, ApiError code, String message) {
        switch(code) {
            case UserNotFound:
                notifyErrorResource(ErrorCode.UserNotFound, StringIds.error_message_user_search_email_not_found);
                break;

            default:
                super.onFailure(requestId, code, message);
                break;
        }
    }
}
