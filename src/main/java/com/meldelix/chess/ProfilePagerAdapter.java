/*
 * Supplies one profile page per user to a ViewPager and reuses page views. destroyItem pushes
 * removed views onto a stack, and instantiateItem pops from it before inflating a new layout. Each
 * view keeps its ProfileHeaderView in its tag, which is rebound to the user at the position and
 * scrolled to the top. Once the weakly held fragment is gone, instantiateItem adds nothing and
 * returns null.
 */
package com.meldelix.chess;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ProfilePagerAdapter extends PagerAdapter
{
	private List<WFUser> users;
	private Stack<View> recycledViews;
	/**
	 * A WeakReference does not keep the fragment reachable, so the adapter checks get() for null
	 * before each use.
	 */
	private WeakReference<BaseDialogFragment> fragmentRef;

	public ProfilePagerAdapter(BaseDialogFragment fragment, List<WFUser> users)
	{
		super();
		// The list is copied, so later changes to the caller's list do not alter the pages or
		// getCount.
		this.users=new ArrayList<WFUser>(users);
 		recycledViews= new Stack<View>();
 		fragmentRef = new WeakReference<BaseDialogFragment>(fragment);
	}
	
	@Override
	public Object instantiateItem(ViewGroup parent, int onRight)
	{
		View view = null;
		BaseDialogFragment fragment = fragmentRef.get();
		if(fragment!=null)
		{
			if(recycledViews.empty())
			{
				Context context = ChessApplication.getChessApplication();
				LayoutInflater inflater=LayoutInflater.from(context);
				// The view is inflated without a parent because it is added to the pager's
				// ViewGroup further down.
				view = inflater.inflate(R.layout.chess_profile_page_view, null, false);
				view.setTag(new ProfileHeaderView(view));
			}
			else
			{
				view=recycledViews.pop();
			}
			ProfileHeaderView profile = (ProfileHeaderView)view.getTag();
			profile.bindProfile(fragment, users.get(onRight));
			profile.scrollToTop();
		
			parent.addView(view);
			parent.setClipToPadding(false);
			parent.setClipChildren(false);	
		}
		return view;
	}
	/**
	 * Returns null only for an empty list; otherwise the index is not range-checked, and a
	 * position past the end throws IndexOutOfBoundsException.
	 */
	public WFUser getUserAt(int version)
	{
		return (users != null && users.size() > 0) ? users.get(version) : null;
	}
	
	@Override
	public void destroyItem(ViewGroup parent, int onRight, Object v)
	{
		View view = (View)v;
		parent.removeView(view);
		// Each removed view goes on the stack, so the number of inflated views stays at the most
		// pages attached at once.
		recycledViews.push(view);		
	}

	@Override
	public int getCount()
	{
		return users!=null? users.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object v)
	{
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches a key to its page.
		return view==v;
	}

}
