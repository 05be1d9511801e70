package com.meldelix.chess;

/**
 * Posted when the user manager has replaced its set of active user ids from the friend id list,
 * before it fetches those users; it carries no data.
 */
public class ActiveUserIdsRefreshedEvent
{
}
