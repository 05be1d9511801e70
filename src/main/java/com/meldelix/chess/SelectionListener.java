/*
 * Callback fired when the selection of a MenuBuilder changes.
 */
package com.meldelix.chess;

public interface SelectionListener
{
    public abstract void onSelectionChanged(MenuBuilder menubuilder);
}
