/*
 * Builds three lookup tables, one each for WFGame.WFGameDisplayState, GameCellState and
 * GameListItemType, that turn a constant's ordinal into a fixed small number starting at 1. A
 * caller reads table[x.ordinal()] to get the number. The numbers are assigned by constant name, so
 * they do not depend on the enum's declaration order. The tables are filled once, when the class
 * is first initialized. Any constant that is not listed keeps the default 0, so it matches no
 * numbered entry.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

class DisplayStateSwitchMap
{
    /**
     * The array is sized from values().length, so every ordinal of the enum loaded at run time is
     * a valid index. This initializer runs before the static block below because field
     * initializers and static blocks run in textual order.
     */
    static final int[] $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState = new int[WFGame.WFGameDisplayState.values().length];
    /**
     * Allocated in the static block just before its entries, and sized the same way from
     * GameCellState.values().
     */
    static final int[] $SwitchMap$com$meldelix$chess$GameCellState;
    /**
     * Holds the GameListItemType numbers 1 to 28; it is also allocated inside the static block.
     */
    static final int[] $SwitchMap$com$meldelix$chess$GameListItemType;

    /**
     * Every store sits in its own try block. A NoSuchFieldError, raised when a named constant is
     * absent from the enum class loaded at run time, skips only that entry and leaves its slot at
     * 0 while the rest of the table is still filled.
     */
    static
    {
        try
        {
            // Example: WON_OPPONENT maps to 1, so table[WON_OPPONENT.ordinal()] reads 1 whatever
            // ordinal the constant has.
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.WON_OPPONENT.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.WON_USER.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            // DRAW gets 3 here but 5 in the GameCellState table, because the numbers belong to
            // each table and are not shared between enums.
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.DRAW.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            // INVITE_DECLINED_USER is 4 here and also 4 in the GameCellState table. The arrays are
            // independent, so changing one mapping does not affect the other.
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.INVITE_DECLINED_USER.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.RESIGNED_OPPONENT.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.RESIGNED_USER.ordinal()] = 6;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        // Allocated here, after the six display-state entries; nothing in the initializer reads
        // this table before this point.
        $SwitchMap$com$meldelix$chess$GameCellState = new int[GameCellState.values().length];
        try
        {
            // The nine GameCellState constants are numbered 1 to 9 in the order listed. A constant
            // added to GameCellState without an entry here reads 0.
            $SwitchMap$com$meldelix$chess$GameCellState[GameCellState.WON_USER.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameCellState[GameCellState.WON_OPPONENT.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameCellState[GameCellState.INVITE_DECLINED_OPPONENT.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameCellState[GameCellState.INVITE_DECLINED_USER.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameCellState[GameCellState.DRAW.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameCellState[GameCellState.MOVE_USER.ordinal()] = 6;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            // If MOVE_OPPONENT were missing from GameCellState at run time, this store alone would
            // fail: 7 would go unused while 8 and 9 are still written.
            $SwitchMap$com$meldelix$chess$GameCellState[GameCellState.MOVE_OPPONENT.ordinal()] = 7;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameCellState[GameCellState.OUT_OF_SYNC.ordinal()] = 8;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameCellState[GameCellState.MOVE_SEARCHING.ordinal()] = 9;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        // The array length follows GameListItemType.values(), so the table can still be indexed if
        // the enum gains constants beyond the 28 listed.
        $SwitchMap$com$meldelix$chess$GameListItemType = new int[GameListItemType.values().length];
        try
        {
            // Example: with WELCOME mapped to 1 and SPIN to 19, reading table[SPIN.ordinal()]
            // gives 19 wherever SPIN is declared in GameListItemType.
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.WELCOME.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.STORE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.FACEBOOKSMS.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.FACEBOOKWHATSAPP.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.FACEBOOK.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.INCENTIVIZED_AD.ordinal()] = 6;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.INLINE_XPROMO.ordinal()] = 7;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            // GAME_CELL maps to 8, which is its position in this listing and not its ordinal.
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.GAME_CELL.ordinal()] = 8;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.SUGGESTED_FRIEND.ordinal()] = 9;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.HEADER.ordinal()] = 10;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.LEGAL.ordinal()] = 11;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.USER_INFO_FOOTER.ordinal()] = 12;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.GAME_CREATE_HEADER.ordinal()] = 13;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.MOVE_WAITING.ordinal()] = 14;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.INSTABOT.ordinal()] = 15;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.CUSTOM_DIALOG.ordinal()] = 16;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.LEADERBOARD_CONTENT.ordinal()] = 17;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.HEADER_RIGHT.ordinal()] = 18;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.SPIN.ordinal()] = 19;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.MFS_INVITE.ordinal()] = 20;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.SETTINGS.ordinal()] = 21;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.DAILYCHALLENGE.ordinal()] = 22;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.WEB_VIEW_CELL.ordinal()] = 23;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.HIDDEN.ordinal()] = 24;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.FREE_MELDELIX_GAMES.ordinal()] = 25;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.PLAYING_NOW.ordinal()] = 26;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.SMART_MATCH.ordinal()] = 27;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            // SMS_INVITE = 28 is the highest number in any of the three tables; the largest
            // display-state number is 6 and the largest cell-state number is 9.
            $SwitchMap$com$meldelix$chess$GameListItemType[GameListItemType.SMS_INVITE.ordinal()] = 28;
        }
        catch (NoSuchFieldError ignored)
        {
        }
    }
}
