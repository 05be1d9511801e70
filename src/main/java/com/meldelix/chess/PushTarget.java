/*
 * Selects which PendingIntent lookup cancelPendingIntent uses: activity, broadcast or service.
 */
package com.meldelix.chess;

public enum PushTarget {
    Activity,
    Broadcast,
    Service;
}
