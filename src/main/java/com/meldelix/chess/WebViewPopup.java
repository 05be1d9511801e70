package com.meldelix.chess;

/**
 * The web view popup the fragment factory makes. Nothing in the app shows one yet, so it has no
 * members of its own.
 */
public class WebViewPopup {
}
