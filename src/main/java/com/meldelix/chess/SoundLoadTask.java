/*
 * Finishes the application's startup through callSuperStartup, then registers the game's sound
 * effects with the shared SoundManager under fixed ids.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;

public class SoundLoadTask extends BackgroundTask<Void, Void> {

  final ChessApplication application;

  public SoundLoadTask(ChessApplication application) {
    this.application = application;
  }

  @Override
  protected Void doInBackground(Void... p) {
    // Startup runs first, so no sound is registered before it completes.
    ChessApplication.callSuperStartup(application);

    // register each sound effect under its numeric sound id
    SoundManager.getInstance().loadSoundFromResource(1000, R.raw.game_lost);
    SoundManager.getInstance().loadSoundFromResource(1001, R.raw.game_won);
    SoundManager.getInstance().loadSoundFromResource(1003, R.raw.piece_place2);
    // Registration need not follow numeric order; 1002 comes after 1003.
    SoundManager.getInstance().loadSoundFromResource(1002, R.raw.piece_pickup2);
    SoundManager.getInstance().loadSoundFromResource(1004, R.raw.twinkles);
    SoundManager.getInstance().loadSoundFromResource(1005, R.raw.new_chat);
    return null;
  }
}
