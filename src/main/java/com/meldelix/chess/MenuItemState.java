package com.meldelix.chess;

import android.content.res.TypedArray;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.lang.reflect.Constructor;

/**
 * Holds the group and item attributes read while a menu is inflated from XML
 * and applies them to the created menu items.
 */
class MenuItemState {

	/** reference back to inflater **/
	final XmlMenuInflater inflater;
	
	/** radio behavior types **/
	private static final int CHECKABLE_BEHAVIOR_NONE = 0;
	/**
	 * The behavior values are ordered so that comparisons work: anything at or above ALL makes an
	 * item checkable, and SINGLE also makes it exclusive.
	 */
	private static final int CHECKABLE_BEHAVIOR_ALL = 1;
	private static final int CHECKABLE_BEHAVIOR_SINGLE = 2;
	
	/** base menu that we're inflating **/
	private Menu menu;

	/** temporary storage for group menu attributes **/
	private int groupId;
	private int menuCategory;
	private int orderInCategory;
	private int checkableBehavior;
	private boolean groupVisible;
	private boolean groupEnabled;

	/** temporary storage for item menu attributes **/
	private int itemId;
	private int categoryOrder;
	private CharSequence title;
	private CharSequence titleCondensed;
	private int icon;
	private char alphabeticShortcut;
	private char numericShortcut;
	private int checkable;
	private boolean checked;
	private boolean visible;
	private boolean enabled;
	private int showAsAction;
	private int actionLayout;
	private String actionViewClassName;
	private String actionProviderClassName;
	// associated onClick method
	private String onClickMethodName;
	// whether the current item has been added via addItem() or addSubMenu()
	private boolean itemAdded;
	// ActionProvider association
	ActionProvider actionProvider;

	/** Creates the state for the given inflater and base menu **/
	public MenuItemState(XmlMenuInflater inflater, Menu menu) {
		this.inflater = inflater;
		this.menu = menu;
		reset();
	}
	
	/** Prepare temporary attributes for items **/
	public void reset() {
		groupId = 0;
		menuCategory = 0;
		orderInCategory = 0;
		// Restores the group defaults that items fall back to. Item fields are left as they are,
		// because readItem overwrites all of them.
		checkableBehavior = CHECKABLE_BEHAVIOR_NONE;
		groupVisible = true;
		groupEnabled = true;
	}
	
	/**
	 * Reads group attributes from XML and updates associated reference fields.
	 * 
	 * @param attrs XML attributes
	 */
	public void readGroup(AttributeSet attrs) {
		TypedArray a = inflater.context.obtainStyledAttributes(attrs,
			R.styleable.MenuGroup);
		groupId = a.getResourceId(
			R.styleable.MenuGroup_android_id, 0);
		menuCategory = a.getInt(
			R.styleable.MenuGroup_android_menuCategory,
			0);
		orderInCategory = a.getInt(
			R.styleable.MenuGroup_android_orderInCategory,
			0);
		checkableBehavior = a.getInt(
			R.styleable.MenuGroup_android_checkableBehavior,
			0);
		groupVisible = a.getBoolean(
			R.styleable.MenuGroup_android_visible,
			true);
		groupEnabled = a.getBoolean(
			R.styleable.MenuGroup_android_enabled,
			true);
		a.recycle();
	}
	
	/**
	 * Reads item element attributes from XML and updates associated reference
	 * fields.
	 *
	 * @param attrs XML attributes
	 */
	public void readItem(AttributeSet attrs) {
		TypedArray a = inflater.context.obtainStyledAttributes(attrs,
			R.styleable.MenuItem);
		
		// reset associations
		itemId = a.getResourceId(
			R.styleable.MenuItem_android_id, 0);
		// The category comes from the high bits and the order from the low bits, and item values
		// override the group's. For example, category CATEGORY_SECONDARY (0x00030000) with order 5
		// gives 0x00030005. Order bits above USER_MASK are dropped.
		categoryOrder = (a.getInt(
			R.styleable.MenuItem_android_menuCategory,
			menuCategory) & Menu.CATEGORY_MASK) | (a.getInt(
				R.styleable.MenuItem_android_orderInCategory,
				orderInCategory) & Menu.USER_MASK);
		title = a.getText(
			R.styleable.MenuItem_android_title);
		titleCondensed = a.getText(
			R.styleable.MenuItem_android_titleCondensed);
		icon = a.getResourceId(
			R.styleable.MenuItem_android_icon, 0);
		alphabeticShortcut = parseShortcut(a.getString(
			R.styleable.MenuItem_android_alphabeticShortcut));
		numericShortcut = parseShortcut(a.getString(
			R.styleable.MenuItem_android_numericShortcut));
		
		// defer to the group behavior for non-overridden types
		if (a.hasValue(
				R.styleable.MenuItem_android_checkable)) {
			// An explicit item value overrides the group but can only give ALL or NONE, never
			// SINGLE.
			checkable = a.getBoolean(
				R.styleable.MenuItem_android_checkable,
				false) ? CHECKABLE_BEHAVIOR_ALL : CHECKABLE_BEHAVIOR_NONE;
		} else {
			// Without its own attribute, the item inherits the group behavior, including SINGLE.
			checkable = checkableBehavior;
		}
		
		checked = a.getBoolean(
			R.styleable.MenuItem_android_checked,
			false);
		visible = a.getBoolean(
			R.styleable.MenuItem_android_visible,
			groupVisible);
		enabled = a.getBoolean(
			R.styleable.MenuItem_android_enabled,
			groupEnabled);
		// Use -1 here, since 0 is an actual value
		showAsAction = a.getInt(
			R.styleable.MenuItem_showAsAction, -1);
		onClickMethodName = a.getString(
			R.styleable.MenuItem_android_onClick);
			
		// grab the ActionView/ActionProvider associations
		actionLayout = a.getResourceId(
			R.styleable.MenuItem_actionLayout, 0);
		actionViewClassName = a.getString(
			R.styleable.MenuItem_actionViewClass);
		actionProviderClassName = a.getString(
			R.styleable.MenuItem_actionProviderClass);

		// ActionProviders are only used when no action view or layout is given
		final boolean hasActionProvider = (actionProviderClassName != null);
		// The provider is built here, before the item exists, using the copied constructor
		// arguments. If construction fails, the provider is null.
		if (hasActionProvider && (actionLayout == 0)
				&& (actionViewClassName == null)) {
			final Class<?>[] CS = XmlMenuInflater.CONSTRUCTOR_SIGNATURE;
			actionProvider = instantiate(actionProviderClassName, CS,
				inflater.constructorArgsCopy);		
		} else {
			if (hasActionProvider) {
				Log.w("SupportMenuInflater",
					"Ignoring attribute 'actionProviderClass'."
					+ " Action view already specified.");
			}
			actionProvider = null;
		}
		a.recycle();
		// Cleared for each new item, so isItemAdded reports whether addItem or addSubMenu ran
		// since this readItem.
		itemAdded = false;
	}
	
	/**
	 * Parses a shortcut value from a string argument.
	 * 
	 * @param value string shortcut key
	 * @return the first character in the string, or 0 if there is none
	 */
	private char parseShortcut(String value) {
		// A missing attribute gives 0, which means no shortcut.
		if (value == null) {
			return 0;
		} else {
			return value.charAt(0);
		}
	}
	
	/** Apply parsed values to the stored menu item **/
	private void applyItem(MenuItem item) {
		item.setChecked(checked)
		.setVisible(visible)
		.setEnabled(enabled)
		.setCheckable(checkable >= CHECKABLE_BEHAVIOR_ALL)
		.setTitleCondensed(titleCondensed)
		.setIcon(icon)
		.setAlphabeticShortcut(alphabeticShortcut)
		.setNumericShortcut(numericShortcut);
		
		// -1 means the attribute was absent, so the item keeps its default; 0 is a real value.
		if (showAsAction >= 0) {
			MenuItemCompat.setShowAsAction(item, showAsAction);
		}
		
		if (onClickMethodName != null) {
			// A restricted context throws as soon as an onClick item is applied.
			if (inflater.context.isRestricted()) {
				throw new IllegalStateException("The android:onClick attribute"
						+ " cannot be used within a restricted context");
			}
			
			item.setOnMenuItemClickListener(new MenuItemClickHandler(
				inflater.getRealOwner(), onClickMethodName));
			
		}
		
		if (item instanceof CheckableMenuItem) {
			final CheckableMenuItem checkableItem = (CheckableMenuItem)item;
		}
		
		// Only the known item types receive the exclusive flag. Other types are still made
		// checkable.
		if (checkable >= CHECKABLE_BEHAVIOR_SINGLE) {
			if (item instanceof CheckableMenuItem) {
				((CheckableMenuItem)item).setExclusiveCheckable(true);
			} else if (item instanceof CheckableSubMenu) {
				((CheckableSubMenu)item).setExclusiveCheckable(true);
			}
		}
		
		// create the associated action view
		boolean actionViewCreated = false;
		// An action view class takes precedence: actionLayout is then ignored with a warning.
		if (actionViewClassName != null) {
			View actionView = instantiate(actionViewClassName,
					XmlMenuInflater.CONTEXT_SIGNATURE, inflater.constructorArgs);
			MenuItemCompat.setActionView(item, actionView);
			actionViewCreated = true;
		}
		
		if (actionLayout > 0) {
			if (!actionViewCreated) {
				MenuItemCompat.setActionView(item, actionLayout);
			} else {
				Log.w("SupportMenuInflater",
						"Ignoring attribute 'itemActionViewLayout'."
						+ " Action view already specified.");
			}
		}
		
		// This is non-null only when readItem found neither an action view class nor a layout.
		if (actionProvider != null) {
			MenuItemCompat.setActionProvider(item, actionProvider);
		}
	}
	
	/** Create and add the specified item to the base menu **/
	public void addItem() {
		itemAdded = true;
		applyItem(menu.add(groupId, itemId, categoryOrder, title));
	}
	
	/**
	 * The parsed attributes are applied to the submenu's header item. The submenu is returned so
	 * its children can be added to it.
	 */
	public SubMenu addSubMenu() {
		itemAdded = true;
		SubMenu subMenu = menu.addSubMenu(groupId, itemId, categoryOrder,
				title);
		applyItem(subMenu.getItem());
		return subMenu;
	}

	/** Return whether the current item has been added **/
	public boolean isItemAdded() {
		return itemAdded;
	}
	
	/**
	 * Any failure (unknown class, no public constructor with this signature, a constructor that
	 * throws) is logged and gives null. A wrong type fails with ClassCastException where the
	 * caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	private <T> T instantiate(String className, Class<?>[] constructorSignature,
			Object[] arguments) {
		try {
			Class<?> clazz = inflater.context.getClassLoader().loadClass(className);
			final Constructor<?> constructor =
					clazz.getConstructor(constructorSignature);
			return (T)constructor.newInstance(arguments);
		} catch (Exception e) {
			Log.w("SupportMenuInflater", "Cannot instantiate class: " + className, e);
		}
		return null;
	}
	
}
