/*
 * Handles the reply to a nudge on one game. The result step stamps the game's JSON data with the
 * nudge time, and the success step completes the callback with a null result.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFGame;

import org.json.JSONException;
import org.json.JSONObject;

class NudgeCallback extends ServiceCallbackBase {
   final GameManager manager;
   final WFGame game;
   NudgeCallback(GameManager manager, Context context, ServiceCallback callback, WFGame game) {
      super(context, callback);
      this.manager = manager;
      this.game = game;
   }

   @Override
   public void onSuccess(int connectionId, Object genericResult) {
      Void result = (Void)genericResult;
      this.notifyComplete(connectionId, result);
   }

   @Override
   public void handleResult(int connectionId, Object genericResult) {
      Void result = (Void)genericResult;
      this.updateNudgeData(connectionId, result);
   }

   public void updateNudgeData(int connectionId, Void result) {
      try {
         JSONObject jsonData;
         String gameData = this.game.getGameData();
         // Missing or empty game data starts a fresh object. Otherwise existing keys are kept and
         // the nudge key is added or overwritten, so {"a":1} becomes {"a":1,"nudged":"<current
         // millis>"}.
         if (gameData != null && gameData.length() > 0) {
            jsonData = new JSONObject(gameData);
         } else {
            jsonData = new JSONObject();
         }

         // The time is stored as a decimal string of epoch milliseconds, not as a JSON number.
         jsonData.put("nudged", String.valueOf(System.currentTimeMillis()));
         this.manager.setGameData(this.game.getGameId(), jsonData.toString());
      } catch (JSONException e) {
         // Unparsable game data is logged, and the stored data is left as it was.
         Log.w(GameManager.logTag, "Unable to update game data with nudge information: ", e);
      }

   }

   public void notifyComplete(int connectionId, Void result) {
      if (this.callback != null) {
         this.callback.onComplete(result);
      }

   }
}
