/*
 * Unchecked exception that carries an optional message and an optional underlying cause.
 */
package com.meldelix.chess

public class ChessException4(
    message: String?,
    cause: Throwable?
) : RuntimeException(message, cause)
