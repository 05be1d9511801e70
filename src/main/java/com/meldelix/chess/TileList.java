/*
 * Reads integer tile ids from a JSON section under one of three keys. createIfPresent adds a
 * TileList to the chain only when one of those keys is present.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TileList extends JsonSectionHandler {
    public List<Integer> tileIds;

    public static Token2 createIfPresent(JsonObject section, Token2 previous) {
        Token2 self = previous;

        // Without any of the three keys, previous is returned unchanged and no TileList is made.
        String[] keys = new String[]{"disabled_tiles", "specified_tiles", "tiles"};
        for (String k : keys)
            if (section.has(k))
                return new TileList(section, self);

        return self;
    }

    @Override
    public void parseJson(JsonObject section) {
        try {
            JsonArray array = null;
            // Keys are tried in order and the first present wins; with both disabled_tiles and
            // tiles present, only disabled_tiles is read.
            String[] keys = new String[]{"disabled_tiles", "specified_tiles", "tiles"};
            for (String k : keys)
                if (section.has(k)) {
                    array = JsonFields.readJsonArray(section, k);
                    break;
                }
            // With no array read, tileIds keeps its previous value.
            if (array == null)
                return;
            tileIds = new ArrayList<>();
            // An element that getAsInt cannot read ends parsing, and the ids read before it are
            // kept.
            for (int i = 0, n = array.size(); i < n; ++i)
                tileIds.add(array.get(i).getAsInt());
        } catch (Exception e) {
        }
    }

    public TileList(JsonObject section, Token2 previous) {
        super(section, previous);
    }
}
