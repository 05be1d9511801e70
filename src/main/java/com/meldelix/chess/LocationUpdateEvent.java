package com.meldelix.chess;

/**
 * Posted when a player's location (country) changes, so the rivals list is fetched again; it
 * carries no data.
 */
public class LocationUpdateEvent
{
}
