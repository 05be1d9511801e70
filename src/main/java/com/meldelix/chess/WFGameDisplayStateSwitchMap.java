/*
 * Lookup tables that turn enum ordinals into small case numbers from 1 to 6 for switch statements.
 * Each table is sized to its enum's value count, so any ordinal is a valid index, and every entry
 * not set below stays 0.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

public class WFGameDisplayStateSwitchMap
{
    /**
     * Each game display state that is handled gets a case number, for example WON_USER maps to 2;
     * any other state reads 0.
     */
    public static final int[] $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState = new int[WFGame.WFGameDisplayState.values().length];
    /**
     * Filled in the static block after the first table; for example CHECKMATE gives 1 and DRAW
     * gives 2.
     */
    public static final int[] $SwitchMap$com$meldelix$chess$GameEndType;

    static {
        try {
            // Each assignment has its own NoSuchFieldError guard, so a constant missing from the
            // enum at runtime leaves its entry at 0 instead of failing class initialisation, and
            // the remaining entries are still set.
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.WON_OPPONENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.WON_USER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.DRAW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.INVITE_DECLINED_USER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.RESIGNED_OPPONENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.RESIGNED_USER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        // NORMAL and CHECK get no entry and stay 0, so a switch using this table treats them as
        // unmatched.
        $SwitchMap$com$meldelix$chess$GameEndType = new int[GameEndType.values().length];
        try {
            $SwitchMap$com$meldelix$chess$GameEndType[GameEndType.CHECKMATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$chess$GameEndType[GameEndType.DRAW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$chess$GameEndType[GameEndType.FORCED_DRAW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$chess$GameEndType[GameEndType.FIFTY_MOVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$chess$GameEndType[GameEndType.THREEFOLD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$chess$GameEndType[GameEndType.AGREEMENT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
