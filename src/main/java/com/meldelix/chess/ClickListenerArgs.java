/*
 * Empty class with no state; CustomServerClickListener's public constructor takes one and ignores
 * it.
 */
package com.meldelix.chess;

public class ClickListenerArgs {}
