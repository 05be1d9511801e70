/*
 * The three account states: new, existing, or being merged.
 */
package com.meldelix.chess;

public enum AccountType
{
    ACCOUNT_NEW,
    ACCOUNT_EXISTING,
    ACCOUNT_MERGING
}
