/*
 * Runs an action mode on a context action bar view. Title, subtitle, the title-optional state and
 * the custom view are read from and written to that view. Menu preparation, item clicks and
 * teardown go to the supplied callback. As the menu's item listener, it passes selected items to
 * onActionItemClicked. The other menu event re-prepares the menu and closes the bar.
 */
package com.meldelix.chess;

import android.content.Context;
import android.support.v7.internal.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * An {@link ActionMode2} implementation backed by an
 *   {@link ActionBarContextView}.
 */
public class ContextActionMode extends ActionMode2 implements ItemActionListener {
  private Context context;
  private ActionBarContextView actionBarView;
  /**
   * Held weakly, so getCustomView can return null once the view has been collected, even after
   * setCustomView was given one.
   */
  private WeakReference<View> customViewRef;
  private ActionModeCallback callback;
  private MenuBuilder menu;
  private boolean titleOptional;
  private boolean finished;

  public ContextActionMode(Context context, ActionBarContextView actionBarView,
                           ActionModeCallback actionModeCallback,
                           boolean titleOptional) {
    this.context = context;
    this.actionBarView = actionBarView;
    this.callback = actionModeCallback;
    this.menu = new MenuBuilder(actionBarView.getContext())
                  .a(1);
    this.menu.a(this);
    this.titleOptional = titleOptional;
  }

  @Override
  public void setTitle(CharSequence title) {
    this.actionBarView.setTitle(title);
  }

  @Override
  public void setSubtitle(CharSequence subtitle) {
    this.actionBarView.setSubtitle(subtitle);
  }

  @Override
  public void setTitle(int resId) {
    // Resolves the resource on the passed context, then goes through setTitle(CharSequence), so
    // both overloads end at the bar view.
    this.setTitle(this.context.getString(resId));
  }

  @Override
  public void setSubtitle(int resId) {
    this.setSubtitle(this.context.getString(resId));
  }

  @Override
  public void setTitleOptional(boolean optional) {
    // Both the base class state and the bar are updated, but isTitleOptional reads only the bar.
    super.setTitleOptional(optional);
    this.actionBarView.setTitleOptional(optional);
  }

  @Override
  public boolean isTitleOptional() {
    return this.actionBarView.isTitleOptional();
  }

  @Override
  public void setCustomView(View view) {
    this.actionBarView.setCustomView(view);
    this.customViewRef = view != null ? new WeakReference(view) : null;
  }

  @Override
  public void invalidate() {
    this.callback.onPrepareActionMode(this, this.menu);
  }

  @Override
  public void finish() {
    // This guard makes repeated calls no-ops, so onDestroyActionMode reaches the callback only
    // once per mode.
    if (this.finished) return;
    this.finished = true;
    this.actionBarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    this.callback.onDestroyActionMode(this);
  }

  @Override
  public Menu getMenu() {
    return this.menu;
  }

  @Override
  public CharSequence getTitle() {
    return this.actionBarView.getTitle();
  }

  @Override
  public CharSequence getSubtitle() {
    return this.actionBarView.getSubtitle();
  }

  @Override
  public View getCustomView() {
    return this.customViewRef != null ? this.customViewRef.get() : null;
  }

  @Override
  public MenuInflater getMenuInflater() {
    // A new inflater is made on each call, bound to the bar view's context rather than the one
    // passed to the constructor.
    return new MenuInflater(this.actionBarView.getContext());
  }

  ////////////////////////////////////////////////////////////////////////////
  //  ItemActionListener
  ////////////////////////////////////////////////////////////////////////////

  @Override
  public boolean onItemMenuSelected(MenuBuilder menu, MenuItem item) {
    return this.callback.onActionItemClicked(this, item);
  }

  @Override
  public void onItemClick(MenuBuilder menu) {
    // The callback's onPrepareActionMode runs before the bar closes.
    this.invalidate();
    this.actionBarView.closeMode();
  }
}
