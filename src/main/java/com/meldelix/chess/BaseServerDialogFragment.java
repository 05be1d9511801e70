/*
 * Base class for server dialog fragments, which must report an integer dialog type.
 */
package com.meldelix.chess;

import androidx.fragment.app.DialogFragment;

public abstract class BaseServerDialogFragment
  extends DialogFragment
{
  public abstract int getDialogType();
}
