/*
 * Launch activity that adds nothing to the framework main activity's startup beyond keeping its
 * own simple class name in a field.
 */
package com.meldelix.chess.ui.launch;

import android.os.Bundle;

import com.meldelix.wfframework.ui.launch.MainActivity;

public class ChessMainActivity extends MainActivity
{
  public final String className = this.getClass().getSimpleName();

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
  }
}
