package com.meldelix.chess;

/**
 * Posted when the user's login has finished with a platform account; it carries no data.
 */
public class UserLoggedInEvent
{
}
