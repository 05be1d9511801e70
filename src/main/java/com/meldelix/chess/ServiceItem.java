package com.meldelix.chess;

/**
 * An item the server hands the game controller in a list; ChessGameController.firstItemCallback
 * presents the first one through AppServices2.getItemPresenter().
 */
public class ServiceItem {
}
