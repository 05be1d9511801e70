/*
 * Wraps a rule with a max_letters limit read from JSON; wrapIfPresent adds the wrapper only when
 * that key exists and otherwise returns the delegate unchanged.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public class MaxLettersWrapper extends RuleWrapper {
    protected int maxLetters;

    protected MaxLettersWrapper(JsonObject json, Rule delegate) {
        super(json, delegate);
    }

    @Override // com.meldelix.chess.RuleWrapper
    protected void readFrom(JsonObject json) {
        try {
            // If the read fails, maxLetters stays 0.
            this.maxLetters = JsonUtil.getInt(json, "max_letters");
        } catch (Exception e) {
        }
    }

    public static Rule wrapIfPresent(JsonObject json, Rule delegate) {
        if (json.has("max_letters")) {
            return new MaxLettersWrapper(json, delegate);
        }
        return delegate;
    }
}
