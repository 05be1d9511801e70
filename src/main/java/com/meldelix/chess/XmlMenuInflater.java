/*
 * Menu inflater that parses menu XML itself when the target is a SupportMenu and hands every other
 * menu to the platform MenuInflater. inflate opens the resource parser and closes it once opened.
 * parseMenu walks the pull-parser events and feeds groups, items and nested menus to a
 * MenuItemState, recursing on the same parser for each submenu. getRealOwner lazily resolves the
 * Context behind any ContextWrapper layers.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.XmlResourceParser;
import android.support.v4.internal.view.SupportMenu;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlMenuInflater extends MenuInflater {
	Context context;

	static final Class<?>[] CONTEXT_SIGNATURE = new Class<?>[] { Context.class };
	static final Class<?>[] CONSTRUCTOR_SIGNATURE = CONTEXT_SIGNATURE;

	final Object[] constructorArgs;
	final Object[] constructorArgsCopy;

	private Object realOwner;

	/**
	 * Constructs a MenuInflater object with a Context.
	 *
	 * @param context
	 *            The Context used to load menu resources
	 */
	public XmlMenuInflater(Context context) {
		super(context);
		this.context = context;
		constructorArgs = new Object[] { context };
		constructorArgsCopy = constructorArgs;
	}

	/**
	 * Inflates support menus with this inflater; other menus go to the
	 * platform inflater.
	 */
	@Override
	public void inflate(int menuResource, Menu menu) {
		if (!(menu instanceof SupportMenu)) {
			super.inflate(menuResource, menu);
		} else {
			XmlResourceParser parser = null;
			try {
				parser = context.getResources().getLayout(menuResource);
				AttributeSet attrs = Xml.asAttributeSet(parser);
				parseMenu(parser, attrs, menu);
			} catch (XmlPullParserException e) {
				throw new InflateException("Error inflating menu XML", e);
			} catch (IOException e) {
				throw new InflateException("Error inflating menu XML", e);
			} finally {
				if (parser != null)
					parser.close();
			}
		}
	}

	private void parseMenu(XmlPullParser parser, AttributeSet attrs,
			Menu menu) throws IOException, XmlPullParserException {
		MenuItemState state = new MenuItemState(this, menu);

		int eventType = parser.getEventType();
		boolean lookingForEndOfUnknownTag = false;
		String unknownTagName = null;

		// Find the opening menu tag
		do {
			// Events before the first start tag are skipped. That tag must be <menu>, and the
			// parser moves one event past it so the loop below starts inside the menu.
			if (eventType == XmlPullParser.START_TAG) {
				String tagName = parser.getName();
				if (!tagName.equals("menu")) {
					throw new RuntimeException("Expecting menu, got " + tagName);
				}
				eventType = parser.next();
				break;
			}
			eventType = parser.next();
		} while (eventType != XmlPullParser.END_DOCUMENT);

		// If the document ended before any start tag, eventType is END_DOCUMENT here and the loop
		// throws "Unexpected end of document".
		boolean reachedEndOfMenu = false;
		while (!reachedEndOfMenu) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					// While an unknown element is being skipped, every start tag is ignored until
					// an end tag with that element's name arrives.
					if (lookingForEndOfUnknownTag) {
						break;
					}

					String tagName = parser.getName();
					if (tagName.equals("group")) {
						state.readGroup(attrs);
					} else if (tagName.equals("item")) {
						state.readItem(attrs);
					} else if (tagName.equals("menu")) {
						// The nested call consumes events up to its own </menu>, after which this
						// loop resumes with the next event.
						parseMenu(parser, attrs, state.addSubMenu());
					} else {
						lookingForEndOfUnknownTag = true;
						unknownTagName = tagName;
					}
					break;

				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (lookingForEndOfUnknownTag && name.equals(unknownTagName)) {
						lookingForEndOfUnknownTag = false;
						unknownTagName = null;
					} else if (name.equals("group")) {
						state.reset();
					} else if (name.equals("item")) {
						// Add the item if it hasn't been added (if the
						// item was a submenu, it would have been
						// added below (after we went inside this
						// item))
						if (!state.isItemAdded()) {
							// An action provider that has a submenu turns the item into a submenu;
							// otherwise a plain item is added.
							if (state.actionProvider != null && state.actionProvider.hasSubMenu()) {
								state.addSubMenu();
							} else {
								state.addItem();
							}
						}
					} else if (name.equals("menu")) {
						// End of this menu
						reachedEndOfMenu = true;
					}
					break;

				case XmlPullParser.END_DOCUMENT:
					throw new RuntimeException("Unexpected end of document");
			}

			eventType = parser.next();
		}
	}

	final Object getRealOwner() {
		if (realOwner == null) {
			realOwner = unwrapContext(context);
		}
		return realOwner;
	}

	/**
	 * Activity is checked first because it is itself a ContextWrapper. A wrapper around an
	 * Activity yields that Activity, and a wrapper around a plain Context yields that base
	 * context.
	 */
	private Object unwrapContext(Object cntx) {
		return (!(cntx instanceof Activity) && cntx instanceof ContextWrapper)
				? unwrapContext(((ContextWrapper) cntx).getBaseContext())
				: cntx;
	}
}
