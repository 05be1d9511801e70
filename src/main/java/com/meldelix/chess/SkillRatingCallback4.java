/*
 * Fills one game navigation row's score once the opponent's player info arrives. A result is used
 * only if it is non-empty and the holder still shows the same second player; the score then shows
 * if that player's stats exist and is hidden otherwise. Progress and failure leave the row as
 * bindGameView set it, with the score hidden.
 */
package com.meldelix.chess;

import android.view.View;
import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.Map;

    class SkillRatingCallback4 extends RequestCallback<Map<String, Map<String, String>>> {
        final GameNavListAdapter adapter;
        final GameNavItemViewHolder holder;
        final WFPublicGame game;
        final long playerTwoId;

        SkillRatingCallback4(GameNavListAdapter adapter, long playerTwoId, GameNavItemViewHolder holder, WFPublicGame game) {
            this.adapter = adapter;
            this.playerTwoId = playerTwoId;
            this.holder = holder;
            this.game = game;
        }

        @Override
        public void onSuccess(int requestId, Map<String, Map<String, String>> ratings) {
            // The holder may have been rebound to another player while the request was running.
            if (ratings != null && ratings.size() > 0 && this.playerTwoId == this.holder.game.getPlayerTwoId()) {
                // Stats are keyed by the player id in decimal, so id 42 is looked up as "42".
                Map stats = ratings.get(Long.toString(this.game.getPlayerTwoId()));
                if (stats != null) {
                    this.holder.scoreLabelView.setVisibility(View.VISIBLE);
                    this.holder.scoreView.setVisibility(View.VISIBLE);
                    // The rating prints with no decimals, so 1487.6 shows as 1488.
                    this.holder.scoreView.setText(String.format("%.0f", new Object[]{(Double) stats.get("skill_rating")}));
                    return;
                }
                this.holder.scoreLabelView.setVisibility(View.INVISIBLE);
                this.holder.scoreView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onProgress(int requestId, int totalBytes, int bytesRead, boolean isCancelled, boolean isComplete, Map<String, Map<String, String>> buffer) {
        }

        @Override
        public void onFailure(int requestId, ApiError statusCode, String errorMessage) {
        }
    }
