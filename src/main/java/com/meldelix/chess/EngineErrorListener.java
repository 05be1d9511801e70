/*
 * Base for engine listeners that receive failures as an EngineError.
 */
package com.meldelix.chess;

public interface EngineErrorListener {

    void onError(EngineError err);
}
