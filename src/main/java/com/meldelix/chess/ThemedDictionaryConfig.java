/*
 * Reads an optional themed_dictionary string array from configuration JSON into a list of words.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ThemedDictionaryConfig extends JsonSectionHandler {

    public List<String> themedWords;

    /**
     * Adds a node only when root has a themed_dictionary key; otherwise the parent itself is
     * returned.
     */
    public static ConfigNode createIfPresent( JsonObject root, ConfigNode parent ) {
        if( root.has("themed_dictionary") ) {
            return new ThemedDictionaryConfig(root, parent);
        }
        return parent;
    }

    public ThemedDictionaryConfig(JsonObject themedDictionaryNode, ConfigNode parent) {
        super(themedDictionaryNode, parent);
    }

    @Override
    public void parseJson(JsonObject json) {
        try {
            // A missing array leaves themedWords untouched; a failure partway, such as an element
            // with no string value, keeps the words already added in the list.
            JsonArray themedDictionaryJson = JsonFields.readJsonArray( json, "themed_dictionary" );
            if( themedDictionaryJson == null ) {
                return;
            }

            int count = themedDictionaryJson.size();
            themedWords = new ArrayList<>(count);
            for( int i = 0; i < count; ++i ) {
                themedWords.add(themedDictionaryJson.get(i).getAsString());
            }
        }
        catch( Exception e ) { // if the wordlist cannot be read we just dont load it

        }
    }
}
