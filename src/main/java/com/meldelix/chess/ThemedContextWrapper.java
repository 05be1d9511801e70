/*
 * A ContextWrapper that carries its own theme resource. The theme is built lazily on the first
 * getTheme call from the base context's theme plus the chosen style. Layout inflation through this
 * context uses an inflater cloned for this wrapper, so views inflated with it resolve attributes
 * against that theme. setTheme layers a further style onto the existing theme.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

public class ThemedContextWrapper extends ContextWrapper {

  /**
   * Zero means no style was chosen; getTheme then falls back to Theme_AppCompat_Light.
   */
  private int themeResId;
  private Resources.Theme theme;
  private LayoutInflater inflater;

  public ThemedContextWrapper(Context base,
      int themeResId) {
    super(base);
    this.themeResId = themeResId;
  }

  /**
   * Set theme for this ContextWrapper.
   *
   * @param themeResId new theme
   */
  @Override
  public void setTheme(
      int themeResId) {
    this.themeResId = themeResId;
    // When the theme already exists, the new style is layered on top with force true instead of
    // replacing it, so attributes the new style leaves unset keep their earlier values.
    initTheme();
  }

  /**
   * Get the theme for this ContextWrapper.
   *
   * @return the theme set
   */
  public int getThemeResId() {
    return themeResId;
  }

  @Override
  public Resources.Theme getTheme() {
    if (theme == null) {
      if (themeResId == 0) {
        themeResId = R.style.Theme_AppCompat_Light;
      }
      initTheme();
      return theme;
    }
    else {
      return theme;
    }
  }

  @Override
  public Object getSystemService(String name) {
    if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
      if (inflater == null) {
        // The cloned inflater is made once and cached; other service names go to the base context.
        inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
      }

      return inflater;
    }

    return getBaseContext().getSystemService(name);
  }

  protected void applyStyle(Resources.Theme theme,
      int themeResId, boolean first) {
    theme.applyStyle(themeResId, true);
  }

  private void initTheme() {
    // first tells applyStyle whether the theme was just created; the base implementation ignores
    // it and subclasses can use it.
    boolean first = theme == null;
    if (first) {
      theme = getResources().newTheme();
      Resources.Theme baseContextTheme = getBaseContext().getTheme();
      if (baseContextTheme != null) {
        // Copying the base theme first means the chosen style overrides only the attributes it
        // defines.
        theme.setTo(baseContextTheme);
      }
    }

    applyStyle(theme, themeResId, first);
  }
}
