/*
 * The two tabs of the clubs screen: chat and members.
 */
package com.meldelix.chess;

public enum ClubTab {
        CHAT,
        MEMBERS;
    }
