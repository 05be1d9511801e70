/*
 * Answers whether all the given permissions are in the shared granted list once a load succeeds; a
 * failed load answers false.
 */
package com.meldelix.chess;

import java.util.List;

final class ContainsPermissionsListener implements PairActionListener {
    final BooleanCallback callback;
    final List permissions;

    ContainsPermissionsListener(BooleanCallback callback, List permissions) {
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public void onOpen() {
        if (this.callback != null) {
            // A null granted list yields false, while an empty permission list yields true as soon
            // as the granted list exists.
            this.callback.onResult(FacebookManager.grantedPermissions != null && FacebookManager.grantedPermissions.containsAll(this.permissions));
        }
    }

    @Override
    public void onClose() {
        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }
}
