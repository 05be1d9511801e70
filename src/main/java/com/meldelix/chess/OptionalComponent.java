package com.meldelix.chess;

/**
 * An optional component the application may provide (WFApplication.getOptionalComponent).
 */
public interface OptionalComponent {
}
