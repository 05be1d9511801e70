package com.meldelix.chess;

import com.google.gson.JsonObject;

public class MaxLettersParser extends JsonSectionHandler {

    /**
     * A handler is added only when "max_letters" exists. Otherwise the chain is returned
     * unchanged.
     */
    public static Token2 createIfPresent(JsonObject jsonObject, Token2 nextHandler) {
        if (jsonObject.has("max_letters")) {
            return new MaxLettersParser(jsonObject, nextHandler);
        }
        return nextHandler;
    }

    public MaxLettersParser(JsonObject jsonObject, final Token2 nextHandler) {
        super(jsonObject, nextHandler);
    }

    public int maxLetters;

    @Override
    public void parseJson(JsonObject jsonObject) {
        // If the value is missing or invalid, maxLetters keeps its prior value, which is 0 by
        // default.
        try {
            this.maxLetters = JsonFields.getRequiredInt(jsonObject, "max_letters");
        } catch (Exception unused) {
        }
    }

}
