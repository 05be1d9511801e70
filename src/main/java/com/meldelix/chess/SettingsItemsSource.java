/*
 * Supplies the visibility flags SettingsAdapter checks when building its rows, one for each menu
 * section.
 */
package com.meldelix.chess;

public interface SettingsItemsSource {
	boolean isStoreVisible();
	boolean isOptionsVisible();
	boolean isLegalVisible();
	boolean isAccountVisible();
	boolean isHelpVisible();
	boolean isNewsVisible();
	boolean isFreeGamesVisible();
}
