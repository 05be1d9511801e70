package com.meldelix.chess;

/**
 * Tells whether the installed build is the free version. No licence verification is available
 * to confirm a paid build, so no build is ever treated as paid.
 */
public class StoreChecker
{
    public static boolean isFreeVersion()
    {
        return true;
    }
}
