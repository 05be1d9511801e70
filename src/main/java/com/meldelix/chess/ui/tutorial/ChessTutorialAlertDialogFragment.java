/*
 * Shows a paged tutorial inside a dialog with no title bar. The tutorial data travels as JSON in
 * the fragment arguments, is parsed in onCreate, and is rendered in onCreateView as a title, a
 * ViewPager of pages, one dot indicator per page, and skip and next buttons. Navigation is handled
 * by listener objects built with this fragment, which read and change its pager, page index,
 * buttons and indicator drawables through the static accessors. onCreate must run before
 * onCreateView, because the view setup reads the parsed data. Building the view also sends a
 * tracking event naming the tutorial and its version.
 */
package com.meldelix.chess.ui.tutorial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.chess.BaseServerDialogFragment;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.JsonUtil;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.TutorialNextClickListener;
import com.meldelix.chess.TutorialPageChangeListener;
import com.meldelix.chess.TutorialPagerAdapter;
import com.meldelix.chess.TutorialSkipClickListener;
import com.meldelix.chess.TutorialTabClickListener;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

public class ChessTutorialAlertDialogFragment extends BaseServerDialogFragment {
	private ViewPager pager;
	/**
	 * Starts at 0, which matches the first indicator being drawn as selected; in this class it
	 * changes only through setPageIndex.
	 */
	private int pageIndex;

	private Button skipButton;
	private Button nextButton;
	/**
	 * These listeners are created once per fragment instance, so a recreated view reattaches the
	 * same objects.
	 */
	private OnPageChangeListener pageChangeListener = new TutorialPageChangeListener(this);
	
	private OnClickListener skipListener = new TutorialSkipClickListener(this);
	private OnClickListener nextListener = new TutorialNextClickListener(this);
	private TutorialData tutorialData;
	private ImageView indicatorViews[];
    private LinearLayout pageIndicator;
    private TextView titleView;

    private final Context context = ChessApplication.getChessApplication();
    /**
     * Both drawables come from the application context at construction, and these same two
     * instances are given to every indicator view.
     */
    private final Drawable selectedDrawable = context.getResources().getDrawable(R.drawable.page_indicator_selected);
    private final Drawable unselectedDrawable = context.getResources().getDrawable(R.drawable.page_indicator_unselected);

	/**
	 * Create a new instance of the tutorial dialog, passing the tutorial data
	 * as a JSON argument.
	 */
	public static final ChessTutorialAlertDialogFragment newInstance(TutorialData tutorialData) {
		ChessTutorialAlertDialogFragment f = new ChessTutorialAlertDialogFragment();
	
		// Supply the serialized tutorial data as an argument.
		Bundle args = new Bundle(1);
		// The key must match the one read back in onCreate.
		args.putString("tutorial_data", JsonUtil.toJson(tutorialData));
		f.setArguments(args);
	
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setStyle(STYLE_NO_TITLE, getTheme());
	
		// Expects arguments from newInstance; a fragment created any other way has no
		// "tutorial_data" to parse.
		tutorialData = (TutorialData) JsonUtil.fromJson(getArguments().getString("tutorial_data"), TutorialData.class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with no parent, so the root is not attached here and the dialog framework adds
		// the returned view itself.
		LinearLayout tutorialView = (LinearLayout) inflater.inflate(R.layout.chess_tutorial_page_holder, null);
		titleView = (TextView) tutorialView.findViewById(R.id.tutorial_title);
		titleView.setText(tutorialData.title);
		
		pager = (ViewPager) tutorialView.findViewById(R.id.tutorial_view_pager);
		TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(tutorialData.viewPageList);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		
		// Add pager indicators.
		pageIndicator = (LinearLayout)tutorialView.findViewById(R.id.tutorial_page_indicator);
		// Sized from the adapter's page count, so indicator i stands for page i; an empty page
		// list gives no dots.
		indicatorViews = new ImageView[pager.getAdapter().getCount()];
		for (int i = 0; i < indicatorViews.length; ++i) {
			indicatorViews[i] = new ImageView(context);
			// Each slot is 14dp wide and fills the strip's height; with 4dp padding on each side,
			// 6dp is left for the dot.
			indicatorViews[i].setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 14),LinearLayout.LayoutParams.MATCH_PARENT));
            indicatorViews[i].setPadding(ViewUtils.dpToPx(context,4),0,ViewUtils.dpToPx(context,4),0);
			indicatorViews[i].setImageDrawable((i == 0) ? selectedDrawable : unselectedDrawable);
			
			pageIndicator.addView(indicatorViews[i]);
			// Each tab listener keeps its own index i, so tapping dot 2 targets page 2.
			indicatorViews[i].setOnClickListener(new TutorialTabClickListener(this, i));
		}
		
				
		skipButton = (Button) tutorialView.findViewById(R.id.tutorial_skip_button);
		skipButton.setOnClickListener(skipListener);
		
		nextButton = (Button) tutorialView.findViewById(R.id.tutorial_next_button);
		nextButton.setOnClickListener(nextListener);

        // Logged as a "view" in the feature_tutorial flow; the version is sent as a string, e.g.
        // version 3 becomes "3".
        ServiceLocator.getTracker().trackEvent("flows", "feature_tutorial", tutorialData.tutorialName, "view", null,
                Integer.toString(tutorialData.tutorialVersion), "1", null, false);
		
		return tutorialView;
	}

	// The page listeners (TutorialPageChangeListener, TutorialNextClickListener,
	// TutorialSkipClickListener, TutorialTabClickListener) read and move the dialog's state here.

	public static ViewPager getPager(ChessTutorialAlertDialogFragment fragment) {
		return fragment.pager;
	}

	public static int getPageIndex(ChessTutorialAlertDialogFragment fragment) {
		return fragment.pageIndex;
	}

	public static void setPageIndex(ChessTutorialAlertDialogFragment fragment, int pageIndex) {
		fragment.pageIndex = pageIndex;
	}

	public static Button getSkipButton(ChessTutorialAlertDialogFragment fragment) {
		return fragment.skipButton;
	}

	public static Button getNextButton(ChessTutorialAlertDialogFragment fragment) {
		return fragment.nextButton;
	}

	public static TutorialData getTutorialData(ChessTutorialAlertDialogFragment fragment) {
		return fragment.tutorialData;
	}

	public static ImageView[] getIndicatorViews(ChessTutorialAlertDialogFragment fragment) {
		return fragment.indicatorViews;
	}

	public static Context getContext(ChessTutorialAlertDialogFragment fragment) {
		return fragment.context;
	}

	public static Drawable getSelectedDrawable(ChessTutorialAlertDialogFragment fragment) {
		return fragment.selectedDrawable;
	}

	public static Drawable getUnselectedDrawable(ChessTutorialAlertDialogFragment fragment) {
		return fragment.unselectedDrawable;
	}

	@Override
	public int getDialogType() {
		return DialogType.Tutorial.dialogOrdinal();
	}
}
