/*
 * List of opponent ids that starts out holding the given game's opponent id, and keeps the
 * creating callback and the game alongside.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

import java.util.ArrayList;

class OpponentIdList extends ArrayList<Long>
{
    final GameCreateCallback3 outer;
    final WFGame game;

    OpponentIdList(GameCreateCallback3 outer, int capacity, WFGame game)
    {
        super(capacity);
        this.outer = outer;
        this.game = game;
        // The list is filled in the constructor, so a caller passes capacity 1 for this one id.
        add(game.getOpponentId());
    }
}
