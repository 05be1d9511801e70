/*
 * Chess-specific settings screen that adds nothing to the framework's SettingsActivity and
 * inherits all of its behavior.
 */
package com.meldelix.chess.ui.settings;

import com.meldelix.wfframework.ui.settings.SettingsActivity;

public class ChessSettingsActivity extends SettingsActivity
{
}
