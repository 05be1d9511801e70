/*
 * Binds a menu item click to a named public method on a host object. The method is resolved by
 * reflection once at construction and invoked on each click.
 */
package com.meldelix.chess;

import android.view.InflateException;
import android.view.MenuItem;

import java.lang.reflect.Method;

class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener
{
	private static final Class<?>[] PARAM_TYPES = new Class<?>[] { MenuItem.class };
	private Object hostObject;
	private Method handler;

	public MenuItemClickHandler(Object hostObject, String handlerName)
	{
		this.hostObject = hostObject;
		Class hostClass = hostObject.getClass();
		try {
			// getMethod finds only public methods, inherited ones included, that take exactly one
			// MenuItem; any lookup failure becomes an InflateException carrying the cause.
			handler = hostClass.getMethod(handlerName, PARAM_TYPES);
		}
		catch (Exception e)
		{
			InflateException ie = new InflateException("Couldn't resolve menu item onClick handler "
					+ handlerName + " in class " + hostClass.getName());
			ie.initCause(e);
			throw ie;
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		try {
			// Only a primitive boolean return is passed back; void, Boolean or any other return
			// yields true.
			if (handler.getReturnType() == Boolean.TYPE) {
				return ((Boolean) handler.invoke(hostObject, new Object[] { item })).booleanValue();
			}
			handler.invoke(hostObject, new Object[] { item });
			return true;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
