package com.meldelix.chess;

/**
 * The two board size values, LARGE and SMALL.
 */
enum BoardSize {
	LARGE,
	SMALL
}
