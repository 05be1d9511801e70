/*
 * Runnable that passes the stored event type to every member listener registered on ClubManager.
 */
package com.meldelix.chess;

class ClubEventNotifier implements Runnable {

    final ClubManager clubManager;
    final int eventType;

    ClubEventNotifier(ClubManager clubManager, int eventType) {
        this.clubManager = clubManager;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        for (ClubManager.MemberChangeListener l : clubManager.memberListeners) {
            // Null entries in the listener collection are skipped, so one empty slot does not stop
            // the loop.
            if (l != null) {
                l.onMemberCountChanged(eventType);
            }
        }
    }
}
