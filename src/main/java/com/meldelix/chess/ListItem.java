/*
 * A row model for a sectioned list that holds either a game or a header title. forGame and
 * forHeader set the type, the value and the highlight flag. The create*, getPayload, isAlternate
 * and getKind members expose the same fields under the names other adapters use.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

public class ListItem {
    public SectionType type;
    public Object value;
    public boolean highlighted = false;

    public static ListItem forGame(WFPublicGame game, boolean highlighted) {
        ListItem item = new ListItem();
        item.type = SectionType.GAME;
        item.value = game;
        item.highlighted = highlighted;
        return item;
    }

    /**
     * Headers keep the default highlighted value of false.
     */
    public static ListItem forHeader(Integer title) {
        ListItem item = new ListItem();
        item.type = SectionType.HEADER;
        item.value = title;
        return item;
    }

    public Object getValue() {
        return value;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public SectionType getType() {
        return type;
    }

    /**
     * The names the game-nav list adapters use: an alternate row is a highlighted one, the
     * payload is the value and the kind is the section type.
     */
    public static ListItem createGame(WFPublicGame game, boolean alternate) {
        return forGame(game, alternate);
    }

    public static ListItem createHeader(Integer title) {
        return forHeader(title);
    }

    public Object getPayload() {
        return value;
    }

    public boolean isAlternate() {
        return highlighted;
    }

    public ListItemType getKind() {
        // Any type other than HEADER, including null, is reported as GAME.
        return type == SectionType.HEADER ? ListItemType.HEADER : ListItemType.GAME;
    }
}
