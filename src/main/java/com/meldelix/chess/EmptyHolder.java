package com.meldelix.chess;

/**
 * Carries no state. Instances differ only by identity.
 */
public class EmptyHolder {
}
