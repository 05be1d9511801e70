package com.meldelix.chess;

/**
 * Posted to make the profile screens reload; it carries no data.
 */
public class ProfileReloadEvent
{
}
