package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.R;

/**
 * A view that arranges its children in rows, moving on to a new row when the
 * next child does not fit into the available width.
 */
public class FlowLayout
        extends ViewGroup
{
    /**
     * lineHeight is computed in onMeasure and read in onLayout, so a layout pass relies on the
     * measure pass that came before it.
     */
    public int horizontalSpacing;
    public int verticalSpacing;
    public int lineHeight;

    /**
     * Creates a new instance for the given context.
     *
     * @param context A Context to use to retrieve information about the App's environment
     */
    public FlowLayout(Context context)
    {
        super(context);
    }

    /**
     * Creates a new instance for the given context and set of attributes.
     *
     * @param context A Context to use to retrieve information about the App's environment
     * @param attrs   If the constructor is called from the layout file of an App, then
     *                attrs is the set of attributes from the layout tag of the App.
     */
    public FlowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        int hSpace = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
        int vSpace = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
        a.recycle();

        horizontalSpacing = hSpace;
        verticalSpacing = vSpace;
    }

    @Override
    public void onLayout(boolean changed,
                            int left,
                            int top,
                            int right,
                            int bottom)
    {
        // Every row advances by the same lineHeight, and vertical spacing enters only through that
        // value.
        final int count = getChildCount();
        final int width = right - left;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();

        for (int j = 0; j < count; j++)
        {
            View child = getChildAt(j);

            if (child.getVisibility() == View.GONE)
            {
                continue;
            }

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            int childHSpace = horizontalSpacing;

            // Children with other layout params use the layout-wide spacing.
            if (child.getLayoutParams() instanceof FlowLayoutParams)
            {
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
                childHSpace = lp.horizontalSpacing;
            }

            // A child starts a new row when its right edge would pass the view's width. A child
            // wider than the whole width still gets a row of its own.
            if (childLeft > getPaddingLeft() && childLeft + childWidth > width)
            {
                childLeft = getPaddingLeft();
                childTop += lineHeight;
            }

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childLeft += childWidth + childHSpace;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        specWidth -= getPaddingLeft() + getPaddingRight();
        specHeight -= getPaddingTop() + getPaddingBottom();

        final int count = getChildCount();

        int dX = getPaddingLeft();
        int dY = getPaddingTop();
        int maxTempHeightInLine = 0;

        int childHeightSpec;

        // In AT_MOST mode children are limited to the available height. In any other mode they
        // measure freely.
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        if (mode == MeasureSpec.AT_MOST)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.AT_MOST);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE)
            {
                continue;
            }

            int childVSpace = verticalSpacing;
            int childHSpace = horizontalSpacing;

            if (child.getLayoutParams() instanceof FlowLayoutParams)
            {
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
                childHSpace = lp.horizontalSpacing;
                childVSpace = lp.verticalSpacing;
            }

            int childWidthSpec = MeasureSpec.makeMeasureSpec(specWidth,
                    MeasureSpec.AT_MOST);
            child.measure(childWidthSpec, childHeightSpec);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // This maximum is kept across all rows and never reset per row. With children 40 and
            // 60 tall and spacing 8, every row is 68.
            maxTempHeightInLine = Math.max(maxTempHeightInLine, childHeight + childVSpace);

            if (dX > getPaddingLeft() && dX + childWidth > specWidth)
            {
                dX = getPaddingLeft();
                dY += maxTempHeightInLine;
            }
            dX += childWidth + childHSpace;
        }

        // The measured width is always the spec size minus horizontal padding.
        lineHeight = maxTempHeightInLine;

        // UNSPECIFIED takes the content height, AT_MOST the smaller of content and limit, and
        // EXACTLY the spec height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
        {
            specHeight = dY + maxTempHeightInLine + getPaddingBottom();
        }
        else
        {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
            {
                if (dY + maxTempHeightInLine + getPaddingBottom() < specHeight)
                {
                    specHeight = dY + maxTempHeightInLine + getPaddingBottom();
                }
            }
            else
            {
                specHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
        }

        setMeasuredDimension(specWidth, specHeight);

    }

    @Override
    public FlowLayoutParams generateDefaultLayoutParams()
    {
        // By default children get 1px spacing on both axes, and the base width and height are 0.
        return new FlowLayoutParams(1, 1);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        // Only FlowLayoutParams pass this check. Other params fall back to the spacing defined on
        // the layout.
        if (p instanceof FlowLayoutParams)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static class FlowLayoutParams
            extends ViewGroup.LayoutParams
    {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        /**
         * Create a new set of layout parameters with the specified horizontal and
         * vertical spacing.
         */
        public FlowLayoutParams(int horizontalSpacing, int verticalSpacing)
        {
            // Width and height are 0, since this layout uses measured sizes and spacing only.
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }
}
