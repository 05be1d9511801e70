/*
 * Enumerates four error kinds, from unknown commands to process runtime failures.
 */
package com.meldelix.chess;

public enum EngineError {
    UnknownCommand,
    TimedOut,
    EngineInitializationFailure,
    ProcessRuntimeError
}
