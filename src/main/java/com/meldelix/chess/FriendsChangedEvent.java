package com.meldelix.chess;

/**
 * Posted when the friend list changes; it carries no data.
 */
public class FriendsChangedEvent
{
}
