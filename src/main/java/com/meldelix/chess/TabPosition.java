/*
 * Lists the tab arrangements a screen can have.
 */
package com.meldelix.chess;

public enum TabPosition {
    NoTabs,
    LeftTab,
    RightTab,
    Center
}
