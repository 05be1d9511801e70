package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

/**
 * One row of a sectioned list. value is a WFPublicGame for GAME and an Integer title for HEADER.
 */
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
     * Header items are never highlighted.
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
}
