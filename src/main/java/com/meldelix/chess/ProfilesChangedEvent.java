package com.meldelix.chess;

/**
 * Posted when profile data changes, so profile pages and rivals refresh; it carries no data.
 */
public class ProfilesChangedEvent
{
}
