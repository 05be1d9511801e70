/*
 * Shows a MenuBuilder as a modal ListPopupWindow anchored to a view, and passes submenu requests
 * and selections on to an InviteSelectionListener. tryShow builds a fresh popup on each call,
 * registers a global layout listener on the anchor's view tree, and sizes the popup from a cached
 * measurement of the adapter's rows. onDismiss clears the popup, closes the menu and removes that
 * listener. Layout passes either reposition the popup or dismiss it once the anchor is gone or
 * hidden, and setEnabled drops the cached width so the next show remeasures.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class OverflowMenuPopup implements MenuPresenter, View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener
{
    
	
	final MenuBuilder menu;
	/**
	 * Optional; each use checks it for null before calling it.
	 */
	private InviteSelectionListener callback;
    boolean forceShowIcon;

    private final Context context;
    private final MenuAdapter adapter;
    final LayoutInflater inflater;
    final boolean overflowOnly;

    /**
     * The style attribute and style resource are passed unchanged to every new ListPopupWindow.
     */
    private final int popupStyleAttr;
    private final int popupStyleRes;

    private View anchorView;
    /**
     * Holds the observer the layout listener was added to; null means no listener is registered,
     * which tryShow uses to avoid adding it twice.
     */
    private ViewTreeObserver treeObserver;
    private ListPopupWindow popup;
    private int dropDownGravity = Gravity.NO_GRAVITY;

    /**
     * Upper bound for the content width, fixed in the constructor.
     */
    private final int menuMaxWidth;
    private int contentWidth;
    /**
     * True once contentWidth holds a measurement; setEnabled clears it.
     */
    private boolean widthCached;
   
    /**
     * FrameLayout parent reused for measuring rows, created on first measurement.
     */
    private ViewGroup measureParent;

    static final int itemLayout = LayoutResources.abc_popup_menu_item_layout;

    public OverflowMenuPopup(Context context, MenuBuilder menu, View anchorView)
    {
        // Uses non-overflow mode and the popupMenuStyle theme attribute by default.
        this(context, menu, anchorView, false, R.attr.popupMenuStyle);
    }

    public OverflowMenuPopup(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int popupStyleAttr)
    {
        this(context, menu, anchorView, overflowOnly, popupStyleAttr, 0);
    }

    public OverflowMenuPopup(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int popupStyleAttr, int popupStyleRes)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.menu = menu;
        adapter = new MenuAdapter(this, menu);
        this.overflowOnly = overflowOnly;

        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;

        final Resources res = context.getResources();
        // Takes the larger of half the screen width and the preferred dialog width; for example, a
        // 1080-pixel-wide screen gives 540 unless that dimension is larger.
        menuMaxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(DimenResources.abc_config_prefDialogWidth));

        this.anchorView = anchorView;

        menu.addMenuPresenter(this, context);
    }

    public void setAnchorView(View anchor)
    {
        anchorView = anchor;
    }

    public void setForceShowIcon(boolean forceShow)
    {
        forceShowIcon = forceShow;
    }

    public void setDropDownGravity(int gravity)
    {
        dropDownGravity = gravity;
    }

    public void checkAnchor()
    {
        // tryShow returns false only when anchorView is null.
        if (!tryShow())
        {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    public ListPopupWindow getPopup()
    {
        return popup;
    }

    /**
     * Creates a new popup on every call and replaces any earlier reference. Returns false without
     * showing anything when no anchor is set.
     */
    public boolean tryShow()
    {
        popup = new ListPopupWindow(context, null, popupStyleAttr, popupStyleRes);
        popup.setOnDismissListener((PopupWindow.OnDismissListener) this);
        popup.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        popup.setAdapter(adapter);
        popup.setModal(true);

        final View anchor = anchorView;
        if (anchor != null)
        {
            // Only the first show since the last dismissal adds the layout listener; later calls
            // just refresh the observer reference.
            final boolean addGlobalListener = treeObserver == null;
            treeObserver = anchor.getViewTreeObserver(); // Refresh to latest
            if (addGlobalListener)
            {
                treeObserver.addOnGlobalLayoutListener(this);
            }

            popup.setAnchorView(anchor);
            popup.setDropDownGravity(dropDownGravity);

            // Rows are measured once, and that width is reused until setEnabled invalidates it.
            if (!widthCached)
            {
                contentWidth = measureContentWidth();
                widthCached = true;
            }
            popup.setContentWidth(contentWidth);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popup.show();

            // The list view exists only after show(), so the key listener is attached here.
            final ListView listView = popup.getListView();
            listView.setOnKeyListener(this);

            return true;
        }

        return false;
    }

    public void dismiss()
    {
        if (isShowing())
        {
            popup.dismiss();
        }
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Releasing the menu key while the list has focus closes the popup and consumes the event;
        // other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU)
        {
            dismiss();
            return true;
        }

        return false;
    }

    public void initialize(Context context, MenuBuilder menu)
    {
    }

    public void onDismiss()
    {
        // Clearing popup first makes isShowing false for the rest of this teardown.
        popup = null;
        menu.close();

        if (treeObserver != null)
        {
            // A dead observer cannot remove listeners, so the anchor's current observer is fetched
            // instead.
            if (!treeObserver.isAlive())
            {
                treeObserver = anchorView.getViewTreeObserver();
            }
            treeObserver.removeGlobalOnLayoutListener(this);
            treeObserver = null;
        }
    }

    public boolean isShowing()
    {
        return popup != null && popup.isShowing();
    }

    /**
     * Runs on every layout pass of the anchor's tree, but acts only while the popup is showing; a
     * null or hidden anchor leads to dismissal.
     */
    public void onGlobalLayout()
    {
        if (isShowing())
        {
            final View anchor = anchorView;
            if (anchor == null || !anchor.isShown())
            {
                dismiss();
            }
            else if (isShowing())
            {
                // Recompute window size and position
                popup.show();
            }
        }
    }

    public void setEnabled(boolean enable)
    {
        // The argument is not read; this only invalidates the cached width and refreshes the
        // adapter, so the next tryShow remeasures the rows.
        widthCached = false;
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

	public void setCallback(InviteSelectionListener callback)
	{
		this.callback = callback;
	}
	
	@Override
	public boolean onActionRequested(ActionItem actionItem)
	{
		// Opens a child popup only when the action item has visible items; the child shares this
		// popup's anchor and callback.
		if(actionItem.hasVisibleItems())
		{
			final OverflowMenuPopup subMenuPopup = new OverflowMenuPopup(context, actionItem, anchorView);
			subMenuPopup.setCallback(callback);
			
			final int itemCount = actionItem.size();
    		// Icons are forced on in the child if any visible child item has an icon; the loop
    		// stops at the first one it finds.
    		boolean hasIcon = false;
    		for (int i = 0; i < itemCount; i++)
    		{
    			final MenuItem childItem = actionItem.getItem(i);
    			if (childItem.isVisible() && childItem.getIcon() != null)
    			{
    				hasIcon = true;
    				break;
    			}
    		}
			subMenuPopup.setForceShowIcon(hasIcon);
			// The callback learns of the request only if the child could be shown, which means the
			// anchor is non-null; true marks the request as handled.
			if (subMenuPopup.tryShow())
			{
				if (this.callback != null) 
				{
					this.callback.onActionRequested(actionItem);
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void setSelected(MenuBuilder menu, boolean state) 
	{		
		// Notifications for other menus are ignored; for its own menu, the popup closes before the
		// callback is told.
		if(menu == this.menu)
		{
			dismiss();
		
			if(callback != null) callback.setSelected(menu, state);
		}
	}

	/**
	 * These presenter hooks do nothing and return false.
	 */
	public boolean onItemSelected(MenuBuilder menu, CheckableMenuItem item)
	{
		return false;
	}
	
	public boolean onItemDeselected(MenuBuilder menu, CheckableMenuItem item)
	{
		return false;
	}
	
	public boolean isActive()
	{
		return false;
	}

    /**
     * Measures each adapter row with no size limit and returns the widest, capped at menuMaxWidth.
     * For example, rows of 200, 350 and 300 pixels give 350, while any row at or above the cap
     * returns the cap at once. An empty adapter gives 0.
     */
    private int measureContentWidth()
    {
        View itemView = null;
        int itemType = 0;

        int maxWidth = 0;
        final ListAdapter adapter = this.adapter;
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view is reused only across rows of the same view type; when the type
            // changes it is dropped, so getView creates a matching one.
            if (positionType != itemType)
            {
                itemType = positionType;
                itemView = null;
            }

            if (measureParent == null)
            {
                measureParent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, measureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth >= menuMaxWidth)
            {
                return menuMaxWidth;
            }
            else if (itemWidth > maxWidth)
            {
                maxWidth = itemWidth;
            }
        }

        return maxWidth;
    }

    /**
     * Passes the clicked row's entry to the adapter's menu as an item action, with flags 0.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final MenuAdapter adapter = this.adapter;
        adapter.menu.performItemAction(adapter.getEntry(position), 0);
    }

}
