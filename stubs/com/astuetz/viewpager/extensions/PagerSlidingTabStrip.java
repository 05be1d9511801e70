// Stand-in for PagerSlidingTabStrip (imported as com.astuetz.viewpager.extensions): a working tab row for a ViewPager, with the members the code calls.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each tab is the app's layout named "pager_sliding_tab" when it has one (its view with id
 * "tab_text_view" gets the title or icon), otherwise a plain TextView. Tapping a tab selects its
 * page; the indicator under the selected tab follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** Adapters that give each tab an icon instead of a title. */
    public interface IconTabProvider {
        TabIcon getPageIcon(int position);

        /** An icon and where it sits beside the text. */
        class TabIcon {
            public final int iconResId;
            public final IconPosition position;

            public TabIcon(int iconResId, IconPosition position) {
                this.iconResId = iconResId;
                this.position = position;
            }
        }

        enum IconPosition {
            LEFT, TOP, RIGHT, BOTTOM
        }
    }

    /** Told when a tab is tapped. */
    public interface OnTabClickedListener {
        void onTabClicked(View tab, int position);
    }

    /** The two ViewPager generations the code hands in, seen the same way. */
    private interface Pager {
        int count();

        CharSequence title(int position);

        Object adapter();

        int current();

        void select(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Pager pager;
    private OnTabClickedListener tabClickListener;
    private androidx.viewpager.widget.ViewPager.OnPageChangeListener pageListener;
    private android.support.v4.view.ViewPager.OnPageChangeListener supportPageListener;
    private int currentPosition;
    private float currentOffset;
    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int indicatorBottomMargin;
    private int dividerColor = 0x1A000000;
    private int dividerPadding;
    private int tabPadding;
    private int tabBackgroundResId;
    private int textSize;
    private int textColor = Color.DKGRAY;
    private android.content.res.ColorStateList textColors;
    private Typeface typeface;
    private int typefaceStyle = Typeface.BOLD;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(8);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public LinearLayout getTabContainer() {
        return tabsContainer;
    }

    public void setViewPager(final androidx.viewpager.widget.ViewPager viewPager) {
        pager = new Pager() {
            public int count() {
                return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            }

            public CharSequence title(int position) {
                return viewPager.getAdapter().getPageTitle(position);
            }

            public Object adapter() {
                return viewPager.getAdapter();
            }

            public int current() {
                return viewPager.getCurrentItem();
            }

            public void select(int position) {
                viewPager.setCurrentItem(position);
            }
        };
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                scrolled(position, offset, offsetPixels);
            }

            public void onPageSelected(int position) {
                selected(position);
            }

            public void onPageScrollStateChanged(int state) {
                stateChanged(state);
            }
        });
        notifyDataSetChanged();
    }

    public void setViewPager(final android.support.v4.view.ViewPager viewPager) {
        pager = new Pager() {
            public int count() {
                return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            }

            public CharSequence title(int position) {
                return viewPager.getAdapter().getPageTitle(position);
            }

            public Object adapter() {
                return viewPager.getAdapter();
            }

            public int current() {
                return viewPager.getCurrentItem();
            }

            public void select(int position) {
                viewPager.setCurrentItem(position);
            }
        };
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                scrolled(position, offset, offsetPixels);
            }

            public void onPageSelected(int position) {
                selected(position);
            }

            public void onPageScrollStateChanged(int state) {
                stateChanged(state);
            }
        });
        notifyDataSetChanged();
    }

    private void scrolled(int position, float offset, int offsetPixels) {
        currentPosition = position;
        currentOffset = offset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() + Math.round(offset * tab.getWidth()) - getWidth() / 2 + tab.getWidth() / 2, 0);
        }
        invalidate();
        if (pageListener != null) {
            pageListener.onPageScrolled(position, offset, offsetPixels);
        }
        if (supportPageListener != null) {
            supportPageListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void selected(int position) {
        updateTabStyles();
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
        if (supportPageListener != null) {
            supportPageListener.onPageSelected(position);
        }
    }

    private void stateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
        if (supportPageListener != null) {
            supportPageListener.onPageScrollStateChanged(state);
        }
    }

    public void setOnPageChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener listener) {
        supportPageListener = listener;
    }

    public void setOnTabClickedListener(OnTabClickedListener listener) {
        tabClickListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (pager == null) {
            return;
        }
        int count = pager.count();
        for (int i = 0; i < count; i++) {
            addTab(i);
        }
        currentPosition = pager.current();
        updateTabStyles();
    }

    private void addTab(final int position) {
        View tab;
        TextView text;
        int layout = getResources().getIdentifier("pager_sliding_tab", "layout", getContext().getPackageName());
        int textId = getResources().getIdentifier("tab_text_view", "id", getContext().getPackageName());
        if (layout != 0) {
            tab = LayoutInflater.from(getContext()).inflate(layout, tabsContainer, false);
            View found = textId == 0 ? null : tab.findViewById(textId);
            text = found instanceof TextView ? (TextView) found : null;
        } else {
            text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setSingleLine();
            if (textId != 0) {
                text.setId(textId);
            }
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            tab = frame;
        }
        Object adapter = pager.adapter();
        if (text != null) {
            if (adapter instanceof IconTabProvider) {
                IconTabProvider.TabIcon icon = ((IconTabProvider) adapter).getPageIcon(position);
                if (icon != null) {
                    int res = icon.iconResId;
                    text.setCompoundDrawablesWithIntrinsicBounds(icon.position == IconTabProvider.IconPosition.LEFT ? res : 0,
                            icon.position == IconTabProvider.IconPosition.TOP ? res : 0, icon.position == IconTabProvider.IconPosition.RIGHT ? res : 0,
                            icon.position == IconTabProvider.IconPosition.BOTTOM ? res : 0);
                }
            } else {
                text.setText(pager.title(position));
            }
        }
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClicked(v, position);
                }
                pager.select(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    private void updateTabStyles() {
        int selected = pager == null ? -1 : pager.current();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == selected);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            tab.setPadding(tabPadding, tab.getPaddingTop(), tabPadding, tab.getPaddingBottom());
            if (shouldExpand) {
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            TextView text = tab instanceof TextView ? (TextView) tab : findText(tab);
            if (text != null) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setTypeface(typeface, typefaceStyle);
                if (textColors != null) {
                    text.setTextColor(textColors);
                } else {
                    text.setTextColor(textColor);
                }
            }
        }
    }

    private TextView findText(View tab) {
        int textId = getResources().getIdentifier("tab_text_view", "id", getContext().getPackageName());
        View found = textId == 0 ? null : tab.findViewById(textId);
        return found instanceof TextView ? (TextView) found : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            View next = tabsContainer.getChildAt(currentPosition + 1);
            if (currentOffset > 0f && next != null) {
                left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
                right = currentOffset * next.getRight() + (1f - currentOffset) * right;
            }
            paint.setColor(indicatorColor);
            canvas.drawRect(left, height - indicatorHeight - indicatorBottomMargin, right,
                    height - indicatorBottomMargin, paint);
        }
        paint.setColor(dividerColor);
        paint.setStrokeWidth(Math.max(1, dp(1)));
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setIndicatorHeight(int heightPx) {
        indicatorHeight = heightPx;
        invalidate();
    }

    public void setIndicatorBottomMargin(float marginPx) {
        indicatorBottomMargin = Math.round(marginPx);
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerPadding(int paddingPx) {
        dividerPadding = paddingPx;
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        textColors = null;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        textColors = getResources().getColorStateList(resId);
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        updateTabStyles();
    }
}
