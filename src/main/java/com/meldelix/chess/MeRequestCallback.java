/*
 * Stores the granted permissions parsed from a successful response in the shared static list and
 * calls onOpen; an error leaves the list unchanged and calls onClose.
 */
package com.meldelix.chess;

import com.facebook.Request;
import com.facebook.Response;

final class MeRequestCallback implements Request.Callback {
    final PairActionListener listener;

    MeRequestCallback(PairActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() != null) {
            if (this.listener != null) {
                this.listener.onClose();
            }
        } else {
            // Assigned before onOpen so a listener such as ContainsPermissionsListener reads the
            // new list.
            FacebookManager.grantedPermissions = FacebookManager.parseGrantedPermissions(response);
            if (this.listener != null) {
                this.listener.onOpen();
            }
        }
    }
}
