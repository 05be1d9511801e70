/*
 * Host that BaseWebFragment tells when its page is closed or its web view is missing.
 */
package com.meldelix.chess;

public interface WebFragmentHost extends FragmentHost {

    void onWebFragmentFinished(BaseWebFragment fragment);
}
