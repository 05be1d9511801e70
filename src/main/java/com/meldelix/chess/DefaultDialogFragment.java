package com.meldelix.chess;

/**
 * The plain fragment the factory hands out when a screen needs no special one: it shows nothing
 * of its own and, like its base, ignores the results of the alert dialogs it shows.
 */
public class DefaultDialogFragment extends BaseDialogFragment2 {
}
