package com.meldelix.chess;

/**
 * The pull-to-refresh header with the library's default look, taken from the theme's action bar.
 */
public class PullToRefreshHeaderDelegate extends uk.co.senab.actionbarpulltorefresh.library.DefaultHeaderTransformer {
}
