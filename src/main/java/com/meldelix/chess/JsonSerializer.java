/*
 * Contract that turns a GameNavPreview.GameState into a JSONObject, with a boolean flag passed to
 * the implementation.
 */
package com.meldelix.chess;

import com.meldelix.chess.GameNavPreview.GameState;

import org.json.JSONObject;

public interface JsonSerializer
{
    JSONObject toJson(GameState gameState, boolean flag);
}
