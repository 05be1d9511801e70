/*
 * Base for rules that hold another rule and read extra settings from JSON.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public abstract class RuleWrapper implements Rule {
    protected Rule inner = null;

    protected abstract void readFrom(JsonObject jsonObject);

    protected RuleWrapper(JsonObject json, Rule delegate) {
        this.inner = delegate;
        // readFrom runs inside this constructor, before subclass field initializers, so any field
        // it sets must have no initializer or that value overwrites it.
        readFrom(json);
    }
}
