/*
 * Decides how the CPU's next move is found, by a random legal move or by a UCI engine search. run
 * indexes the engine's saved options by name, applies the skill level to that map unless the
 * feature is disabled, then tests the Random Move Period and Book Use Max options against the move
 * count. A random turn posts RandomCpuMoveTask to the UI thread, which answers through
 * resultCallback; any other turn starts the engine with the map's options and answers through
 * moveListener.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RandomMoveTask implements Runnable {
    final UciChessEngine controller;
    final List moves;
    final BlockingResult resultCallback;
    final BestMoveListener moveListener;

    RandomMoveTask(UciChessEngine controller, List moves, BlockingResult resultCallback, BestMoveListener moveListener) {
        this.controller = controller;
        this.moves = moves;
        this.resultCallback = resultCallback;
        this.moveListener = moveListener;
    }

    @Override
    public void run() {
        // Options are keyed by name; null options are skipped and a later option with the same
        // name replaces an earlier one.
        Map optionMap = new HashMap();

        if (controller.options != null) {
            for (UciOption option : controller.options) {
                if (option != null) {
                    String name = option.getName();

                    optionMap.put(name, option);
                }
            }
        }

        if (!ChessAppConfig.isFeatureDisabled()) {
            UciChessEngine.applySkillLevel(optionMap, controller.skillLevel);
        }

        UciOption randomMovePeriodOption = (UciOption) optionMap.get("Random Move Period");
        UciOption bookUseMaxOption = (UciOption) optionMap.get("Book Use Max");

        if (randomMovePeriodOption != null) {
            // Both option values are cast to Integer, so they must hold Integer objects; a missing
            // Book Use Max counts as 0.
            int period = (Integer) randomMovePeriodOption.getValue();
            int bookMax = (bookUseMaxOption != null) ? (Integer) bookUseMaxOption.getValue() : 0;
            // turn is half the move count, rounded down: 20 or 21 moves both give turn 10, and
            // with period 5 and Book Use Max 4 that turn is random since 10 > 4 and 10 % 5 == 0.
            int turn = moves.size() / 2;

            // A period of 0 or less turns random moves off, and because period > 0 is tested first
            // the modulo never sees 0.
            Log.d(UciChessEngine.LOG_TAG, String.format("Random Move Period (%d), turn: %d", period, moves.size() + 1));
            // every period-th turn after the book moves, pick a random move instead of asking the engine
            if ((period > 0) && (turn > bookMax) && (turn % period == 0)) {
                Log.d(UciChessEngine.LOG_TAG, "Now doing random move");
                ThreadUtils.runOnUiThread(new RandomCpuMoveTask(this));
                return;
            }
        }

        // The engine gets a fresh ArrayList of the map's values, so null options and any replaced
        // by a same-named entry are not sent.
        UciEngineHelper.start(ChessApplication.getChessApplication(), controller.engineName, controller.engineArguments, new ArrayList(optionMap.values()), moves, controller.timeMillis, moveListener);
    }
}
