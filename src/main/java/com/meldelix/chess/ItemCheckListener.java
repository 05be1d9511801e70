/*
 * Callback reporting that the item at a position was checked or unchecked.
 */
package com.meldelix.chess;

public interface ItemCheckListener
{
    public abstract void onItemChecked(int i, boolean flag);
}
