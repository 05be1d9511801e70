package com.meldelix.chess;

/**
 * Posted when the user's login has finished without a platform account; it carries no data.
 */
public class UserLoginIncompleteEvent
{
}
