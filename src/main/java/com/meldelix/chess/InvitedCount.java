/*
 * Wraps the number of users invited, as read from the invite reply.
 */
package com.meldelix.chess;

public class InvitedCount {
    private final int usersInvited;

    public InvitedCount(int usersInvited) {
        this.usersInvited = usersInvited;
    }
}
