/*
 * Callback that ChatAdapter's rematch button invokes through RematchClickListener2.
 */
package com.meldelix.chess;

public interface ChatRematchListener
{
    void onRematchClicked();
}
