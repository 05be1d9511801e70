package com.meldelix.chess;

/**
 * The user profile dialog the fragment factory makes. Nothing in the app opens one (profiles open
 * as ChessProfilesActivity), so it has no members of its own.
 */
public class UserProfileDialog {
}
