package com.meldelix.chess;

/**
 * The screen fragments' base under the name they use: BaseDialogFragment already is the app's base
 * fragment (dialog helpers, localized strings, fragment host); added to a container it shows as a
 * plain screen.
 */
public abstract class BaseFragment extends BaseDialogFragment {
    /** What a web page screen tells its activity: its flow is done, or the page was closed. */
    public interface Listener {
        void onWebDone();

        void onWebClosed(BaseFragment fragment);
    }

    /** What a screen fragment tells its host activity when something happened on it. */
    public interface FragmentListener {
        void onFragmentEvent(BaseFragment fragment);
    }
}
