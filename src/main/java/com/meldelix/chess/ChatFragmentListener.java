/*
 * Host contract for attaching and detaching a chat fragment, on top of the general fragment host
 * methods.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.chat.ChatFragment;

public interface ChatFragmentListener extends FragmentHost {
    void bindFragment(ChatFragment chatFragment);

    void unbindFragment(ChatFragment chatFragment);
}
