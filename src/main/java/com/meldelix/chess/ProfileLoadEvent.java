package com.meldelix.chess;

/**
 * Posted when profiles have been loaded, so cached rival stats become stale; it carries no data.
 */
public class ProfileLoadEvent
{
}
