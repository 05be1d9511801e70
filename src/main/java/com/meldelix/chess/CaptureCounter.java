/*
 * Keeps a running capture count and shows it in a text view. The view shows "-" whenever the count
 * is zero or below.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.ui.widget.TextView;

class CaptureCounter {

  final GraveyardView parent;
  private int count;
  private TextView countView;

  public CaptureCounter(GraveyardView parent, Context context, TextView countView) {
    this.parent = parent;
    this.count = 0;
    this.countView = countView;
    countView.setText("-");
  }

  public void increment() {
    count += 1;
    // decrement can take the count below zero, so the display test is "count > 0", not "count !=
    // 0".
    countView.setText(count > 0 ? Integer.toString(count) : "-");
  }

  public void decrement() {
    count -= 1;
    countView.setText(count > 0 ? Integer.toString(count) : "-");
  }

  public int getCount() {
    return count;
  }
}
