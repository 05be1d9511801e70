/*
 * Asks the engine for the best move in the owning player header's session and shows the returned
 * move text as a short toast.
 */
package com.meldelix.chess;

import android.widget.Toast;

class GameTextTask extends BackgroundTask<Void, String> {

  final VersusClickListener parent;

  GameTextTask(VersusClickListener parent) {
    this.parent = parent;
  }

  @Override
  protected String doInBackground(Void... aVoid) {
    return UciChessEngine.findBestMove(parent.parent.getSession());
  }

  @Override
  protected void onPostExecute(String move) {
    Toast.makeText(parent.context, move, Toast.LENGTH_SHORT).show();
  }
}
