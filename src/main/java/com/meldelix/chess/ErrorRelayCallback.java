/*
 * Relays a fixed error, chosen at construction, to the delegate however the wrapped call ends.
 * Both onComplete and onError post an ErrorDispatchRunnable. The code and message passed to
 * onError are ignored in favour of the stored ones. On completion it first logs an association for
 * the current user.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class ErrorRelayCallback implements ServiceCallback {
    final UserManager manager;
    final ServiceCallback delegate;
    final ErrorCode errorCode;
    final String errorMessage;

    ErrorRelayCallback(UserManager manager, ServiceCallback delegate, ErrorCode errorCode, String errorMessage) {
        this.manager = manager;
        this.delegate = delegate;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onComplete(Object returnData) {
        onAttachSuccess((Void) returnData);
    }

    private void runErrorOnUiThread() {
        ThreadUtils.runOnUiThread(new ErrorDispatchRunnable(this));
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        runErrorOnUiThread();
    }

    public void onAttachSuccess(Void returnData) {
        // The association is logged only when a current user exists; the error is dispatched
        // either way.
        if (manager.hasCurrentUser()) {
            WFUser user = manager.getCurrentUser();
            ServiceLocator.getAnalytics().logAssociation(Long.toString(user.getUserId()),
                    Integer.toString(22),
                    Integer.toString(1),
                    user.getFacebookId(),
                    true);
        }
        runErrorOnUiThread();
    }
}
