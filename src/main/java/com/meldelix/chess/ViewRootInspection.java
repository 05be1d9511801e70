/*
 * Looks up the view behind an inspector view root. The find methods return null for every argument
 * and the get methods simply forward to them, so every call here yields null and callers must
 * handle that.
 */
package com.meldelix.chess;

import android.view.View;

import androidx.compose.ui.platform.AbstractComposeView;
import androidx.compose.ui.platform.ViewRootForInspector;

public final class ViewRootInspection {
  public static AbstractComposeView findComposeView(ViewRootForInspector viewRootForInspector) {
    return null;
  }

  public static View findView(ViewRootForInspector viewRootForInspector) {
    return null;
  }

  public static AbstractComposeView getComposeView(ViewRootForInspector viewRootForInspector) {
    return findComposeView(viewRootForInspector);
  }

  public static View getView(ViewRootForInspector viewRootForInspector) {
    return findView(viewRootForInspector);
  }
}
