/*
 * Shows a tutorial as a dialog with a title, swipeable pages, a row of tappable indicator dots,
 * and skip and next buttons. newInstance stores the TutorialData as JSON in the fragment
 * arguments, and onCreate parses it back so onCreateView can build the pager, dots and buttons.
 * The currentPage field is set by onPageSelected and read by the next, skip and dot listeners. On
 * the last page, next becomes "got it" and skip is blanked. Finishing or skipping records the
 * tutorial version as seen and dismisses the dialog, and views, skips and finishes are each
 * reported with a 1-based page number.
 */
package com.meldelix.chess.ui.tutorial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.ChessConstants;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.JsonFields;
import com.meldelix.chess.R;
import com.meldelix.chess.TutorialPagerAdapter;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.ui.widget.TextView;

public class TutorialDialogFragment extends BaseDialogFragment
{
    public TextView titleView;
    public ViewPager viewPager;
    public Button skipButton;
    public Button nextButton;
    public TutorialData tutorialData;
    public LinearLayout pageIndicatorLayout;
    /**
     * Holds one dot per adapter page, in pager order, so a pager position indexes its dot
     * directly.
     */
    public ImageView[] pageIndicators;
    /**
     * These field initializers run at construction, before any lifecycle call, and use the
     * application context rather than an activity.
     */
    public final Context appContext = ChessApplication.getChessApplication();
    public final Drawable selectedIndicator = appContext.getResources().getDrawable(R.drawable.page_indicator_selected);
    public final Drawable unselectedIndicator = appContext.getResources().getDrawable(R.drawable.page_indicator_unselected);
    /**
     * currentPage is zero-based; analytics always reports currentPage + 1.
     */
    public int currentPage = 0;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) // this is called while the user is swiping through pages
        {
        }

        @Override
        public void onPageSelected(int position) // this is called when a new page is reached
        {
            // With three pages, positions 0 and 1 show skip and next, while position 2 shows "got
            // it" and a disabled, empty skip.
            if (position < viewPager.getAdapter().getCount() - 1)
            {
                skipButton.setText(R.string.tutorial_skip);
                skipButton.setEnabled(true);
                nextButton.setBackgroundColor(appContext.getResources().getColor(R.color.whats_new_header));
                nextButton.setText(R.string.tutorial_next);
            } else
            {
                skipButton.setText("");
                skipButton.setEnabled(false);
                nextButton.setBackgroundColor(appContext.getResources().getColor(R.color.tutorial_feature_name));
                nextButton.setText(R.string.tutorial_got_it);
            }

            // Every dot is cleared before the new page's dot is selected, so a restored or jumped
            // page leaves no other dot selected.
            for (int j = 0; j < pageIndicators.length; ++j)
            {
                pageIndicators[j].setImageDrawable(unselectedIndicator);
            }

            pageIndicators[position].setImageDrawable(selectedIndicator);

            // currentPage is updated before logging, so reaching position 2 logs page "3".
            currentPage = position;
            AnalyticsTracker.getInstance().addCountEventFull("flows",
                    "feature_tutorial", tutorialData.tutorialName, "view",
                    null, Integer.toString(tutorialData.tutorialVersion), Integer.toString(currentPage + 1), null,
                    false);
        }

        @Override
        public void onPageScrollStateChanged(int state) // this is called when swiping starts and stops
        {
        }
    };

    public View.OnClickListener skipClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Skipping stores the version as seen, just as finishing does, so TutorialManager will
            // not select this version again.
            TutorialManager.markTutorialSeen(tutorialData.tutorialVersion);
            AnalyticsTracker.getInstance().addCountEventFull("flows",
                    "feature_tutorial", tutorialData.tutorialName,
                    "skip", null, Integer.toString(tutorialData.tutorialVersion),
                    Integer.toString(currentPage + 1), null, false);
            dismiss();
        }
    };

    public View.OnClickListener nextClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // setCurrentItem fires onPageSelected, which updates currentPage, the buttons and the
            // dots.
            if (currentPage < viewPager.getAdapter().getCount() - 1)
            {
                viewPager.setCurrentItem(currentPage + 1);
            } else
            {
                TutorialManager.markTutorialSeen(tutorialData.tutorialVersion);
                AnalyticsTracker.getInstance().addCountEventFull("flows",
                        "feature_tutorial", tutorialData.tutorialName,
                        "done", null, Integer.toString(tutorialData.tutorialVersion),
                        Integer.toString(currentPage + 1), null, false);
                dismiss();
            }
        }
    };

    public static final TutorialDialogFragment newInstance(TutorialData tutorialData)
    {
        TutorialDialogFragment frag = new TutorialDialogFragment();
        // The data travels as a JSON string in the arguments, so it can be restored when the
        // fragment is recreated.
        Bundle args = new Bundle(1);
        args.putString("tutorial_data", JsonFields.toJson(tutorialData));
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
        // getArguments is only filled when the fragment is built through newInstance.
        this.tutorialData = JsonFields.fromJson(getArguments().getString("tutorial_data"), TutorialData.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.chess_tutorial_page_holder, null);

        titleView = (TextView) layout.findViewById(R.id.tutorial_title);
        titleView.setText(tutorialData.title);

        viewPager = (ViewPager) layout.findViewById(R.id.tutorial_view_pager);
        final TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(tutorialData.viewPageList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        pageIndicatorLayout = (LinearLayout) layout.findViewById(R.id.tutorial_page_indicator);

        // The array length equals the adapter's page count, so every position passed to
        // onPageSelected has a dot.
        this.pageIndicators = new ImageView[viewPager.getAdapter().getCount()];
        for (int i = 0; i < pageIndicators.length; ++i)
        {
            pageIndicators[i] = new ImageView(appContext);
            // Each dot is 14 dp wide and fills the row's height, with 4 dp of padding on each
            // side.
            LinearLayout.LayoutParams paramsIndicator = new LinearLayout.LayoutParams(
                    ViewUtils.dpToPx(appContext, 14),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            pageIndicators[i].setLayoutParams(paramsIndicator);
            pageIndicators[i].setPadding(ViewUtils.dpToPx(appContext, 4), 0, ViewUtils.dpToPx(appContext, 4), 0);
            // Dot 0 starts selected to match the pager's first page.
            pageIndicators[i].setImageDrawable((i == 0) ? selectedIndicator : unselectedIndicator);

            pageIndicatorLayout.addView(pageIndicators[i]);

            // The index is copied into a final local so each dot's listener keeps its own
            // position.
            final int index = i;
            pageIndicators[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // Tapping the dot for the page already shown does nothing.
                    if (index == currentPage)
                    {
                        return;
                    }
                    // The old dot is cleared here before the jump; onPageSelected also resets
                    // every dot.
                    pageIndicators[currentPage].setImageDrawable(unselectedIndicator);
                    viewPager.setCurrentItem(index);
                }
            });
        }


        skipButton = (Button) layout.findViewById(R.id.tutorial_skip_button);
        skipButton.setOnClickListener(skipClickListener);

        nextButton = (Button) layout.findViewById(R.id.tutorial_next_button);
        nextButton.setOnClickListener(nextClickListener);

        // The first page's view is logged here as page "1"; onPageSelected logs the pages reached
        // after it.
        AnalyticsTracker.getInstance().addCountEventFull("flows",
                "feature_tutorial", this.tutorialData.tutorialName, "view",
                null, Integer.toString(this.tutorialData.tutorialVersion),
                "1", null, false);

        return layout;
    }

    @Override
    public int getDialogTypeOrdinal()
    {
        return ChessConstants.DialogType.Tutorial.dialogOrdinal();
    }
}
