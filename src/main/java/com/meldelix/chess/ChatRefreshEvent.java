package com.meldelix.chess;

/**
 * Posted to make an open chat reload its messages; it carries no data.
 */
public class ChatRefreshEvent
{
}
