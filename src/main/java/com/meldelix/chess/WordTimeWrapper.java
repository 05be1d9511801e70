/*
 * Wraps a rule with a word_time value read from JSON; wrapIfPresent adds the wrapper only when
 * that key exists and otherwise returns the delegate unchanged.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class WordTimeWrapper extends RuleWrapper {
    protected int wordTime;

    protected WordTimeWrapper(JsonObject json, Rule delegate) {
        super(json, delegate);
    }

    @Override // com.meldelix.chess.RuleWrapper
    protected void readFrom(JsonObject json) {
        try {
            // A failed read leaves wordTime at 0.
            this.wordTime = JsonUtil.getInt(json, "word_time");
        } catch (Exception e) {
        }
    }

    public static Rule wrapIfPresent(JsonObject json, Rule delegate) {
        if (json.has("word_time")) {
            return new WordTimeWrapper(json, delegate);
        }
        return delegate;
    }
}
