/*
 * Each click builds and runs a fresh GameTextTask, which requests an engine move and toasts it
 * with the stored context.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

class VersusClickListener implements View.OnClickListener {

  final PlayerHeader parent;
  final Context context;

  VersusClickListener(PlayerHeader parent, Context context) {
    this.parent = parent;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    new GameTextTask(this).execute();
  }
}
