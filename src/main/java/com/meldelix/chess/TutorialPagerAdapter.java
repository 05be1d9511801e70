/*
 * Supplies the tutorial pager's page views from a list of TutorialPageData and reuses views
 * instead of inflating one per page. Views removed in destroyItem go onto a stack, and
 * instantiateItem pops one when it can, rebinding it through the TutorialPageViewHolder stored in
 * its tag.
 */
package com.meldelix.chess;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;

import java.util.List;
import java.util.Stack;

public class TutorialPagerAdapter extends PagerAdapter {

	/**
	 * Detached page views waiting to be reused; each one carries its holder as its tag.
	 */
	private Stack<View> recycledViews = new Stack<View>();
	List<TutorialPageData> pages;
	
	public TutorialPagerAdapter(final List<TutorialPageData> pages_) {
		pages = pages_;		
	}
	
	@Override 
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (this.recycledViews.empty()) {
			view = LayoutInflater.from(ChessApplication.getChessApplication()).inflate(R.layout.chess_tutorial_page_view, null, false);
			// The holder is created once for each inflated view and stays with it through the
			// stack.
			view.setTag(new TutorialPageViewHolder(view));
		} else {
			view = this.recycledViews.pop();
		}
		((TutorialPageViewHolder)view.getTag()).bind(pages.get(position));
		container.addView(view);
		container.setClipToPadding(false);
		// With clipping off, the pager's children may draw outside their own bounds and the
		// padding area.
		container.setClipChildren(false);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View)object;
		container.removeView(view);
		this.recycledViews.push(view);
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity is the match.
		return view == object;
	}

}
