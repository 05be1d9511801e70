/*
 * Carries a dismissal in progress to onRequestsSelected: the manager, the requests offered, the
 * caller's InviteResultCallback, and a selected list that starts empty.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

class RequestSelectionState implements RequestSelectionListener {
    final InviteResultCallback callback;
    final List items;
    final AppRequestsManager owner;
    public List<AppRequest> selected;

    RequestSelectionState(AppRequestsManager owner, List items, InviteResultCallback callback) {
        this.owner = owner;
        this.items = items;
        this.callback = callback;
        this.selected = new ArrayList();
    }
}
