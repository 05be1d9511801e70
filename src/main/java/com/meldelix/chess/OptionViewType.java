/*
 * Row kinds for the adapter; each constant's ordinal is its list view type.
 */
package com.meldelix.chess;

enum OptionViewType {
    SectionHeader,
    SuggestedFriend,
    GameCreateOption
}
