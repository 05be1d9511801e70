package com.meldelix.wfframework.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.wfframework.R;

/**
 * Creates a section header that includes a section title
 * and optional tabbed buttons (their turn, my turn, completed)
 *
 */
public class SectionHeader extends RelativeLayout {

  /**
   * Center stretches the title full width. LeftTab and RightTab wrap the title and pin it to one
   * side. NoTabs hides the title.
   */
  public enum TabStyle {
    NoTabs,
    LeftTab,
    RightTab,
    Center,
  }

  public TextView titleView;

  /**
   * Creates the section header.
   *
   * @param context the context
   */
  public SectionHeader(Context context) {
    super(context);
    initView(context);
  }

  /**
   * Runs from every constructor. titleView must be found before setType, which uses it.
   * Duplicating parent state lets the header's drawables follow the parent's pressed and selected
   * state.
   */
  public final void initView(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.section_header, this);
    titleView = (TextView) findViewById(R.id.section_header_title);
    setDuplicateParentStateEnabled(true);
    // Every header starts as LeftTab, the same layout used for any unmatched style.
    setType(TabStyle.LeftTab);
  }

  public void setType(TabStyle type) {
    switch (type) {
    case Center:
      titleView.setVisibility(View.VISIBLE);
      LayoutParams center = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      // An anchor of 0 removes the rule, so the title is never pinned to both sides at once.
      center.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      center.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      titleView.setLayoutParams(center);
      titleView.setBackgroundResource(R.drawable.panel_cap);
      break;

    case LeftTab:
    default:
      titleView.setVisibility(View.VISIBLE);
      LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      titleView.setLayoutParams(left);
      titleView.setBackgroundResource(R.drawable.ui_tab_left);
      break;

    // Only hides the title. Layout params and background from the previous style stay until
    // another style reapplies them.
    case NoTabs:
      titleView.setVisibility(View.GONE);
      break;

    case RightTab:
      titleView.setVisibility(View.VISIBLE);
      LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      right.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
      right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      titleView.setLayoutParams(right);
      titleView.setBackgroundResource(R.drawable.img_tab_their_turn);
      break;
    }
  }

  /**
   * Creates the section header.
   *
   * @param context the context
   * @param attrs the view attributes
   */
  public SectionHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Creates the section header.
   *
   * @param context the context
   * @param attrs the view attributes
   * @param defStyle the default style
   */
  public SectionHeader(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  /**
   * Overrides the background set by setType until setType is called again.
   */
  public void setTabImageResource(int resource) {
    titleView.setBackgroundResource(resource);
  }

  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }
}
