// Stand-in for the ActionBar-PullToRefresh library's attacher, under the library's own names.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the views it is given: a downward pull on a view scrolled to its top shows the header,
 * and a pull past half the view's height starts a refresh, which calls the view's listener.
 */
public class PullToRefreshAttacher {

    /** Drives the header view through a pull: created, pulled, release point, refreshing, reset. */
    public abstract static class HeaderTransformer {
        public void onViewCreated(Activity activity, View headerView) {}
        public void onPulled(float percentagePulled) {}
        public void onRefreshMinimized() {}
        public void onRefreshStarted() {}
        public void onReleaseToRefresh() {}
        public void onReset() {}
    }

    /** Called when a pull on the view starts a refresh. */
    public interface OnRefreshListener {
        void onRefreshStarted(View view);
    }

    /** Options: the header layout and its transformer. */
    public static class Options {
        public int headerLayout;
        public HeaderTransformer headerTransformer;
    }

    /** Tells whether a view is ready to be pulled at the given point. */
    public interface ViewDelegate {
        boolean isReadyForPull(View view, float x, float y);
    }

    private final Map<View, OnRefreshListener> listeners = new HashMap<>();
    private final View header;
    private final HeaderTransformer transformer;
    private boolean refreshing;

    protected PullToRefreshAttacher(Activity activity, Options options) {
        transformer = options.headerTransformer;
        if (options.headerLayout != 0) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            header = LayoutInflater.from(activity).inflate(options.headerLayout, decor, false);
            decor.addView(header);
            header.setVisibility(View.INVISIBLE);
            if (transformer != null) {
                transformer.onViewCreated(activity, header);
            }
        } else {
            header = null;
        }
    }

    public static PullToRefreshAttacher get(Activity activity, Options options) {
        return new PullToRefreshAttacher(activity, options);
    }

    /** Adds a view to watch; its listener is called when a pull on it starts a refresh. */
    public void addRefreshableView(final View view, OnRefreshListener listener) {
        listeners.put(view, listener);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float startY = -1;
            private float progress;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = !refreshing && !v.canScrollVertically(-1) ? event.getY() : -1;
                        progress = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (startY >= 0 && v.getHeight() > 0) {
                            progress = Math.max(0, (event.getY() - startY) / (v.getHeight() / 2f));
                            showHeader(progress > 0);
                            if (transformer != null) {
                                transformer.onPulled(Math.min(1, progress));
                                if (progress >= 1) {
                                    transformer.onReleaseToRefresh();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (startY >= 0 && progress >= 1 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                            startRefresh(v);
                        } else if (startY >= 0 && progress > 0) {
                            setRefreshComplete();
                        }
                        startY = -1;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /** Whether a refresh is running. */
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh and hides the header. */
    public void setRefreshComplete() {
        refreshing = false;
        if (transformer != null) {
            transformer.onRefreshMinimized();
        }
        showHeader(false);
    }

    private void startRefresh(View view) {
        refreshing = true;
        if (transformer != null) {
            transformer.onRefreshStarted();
        }
        OnRefreshListener listener = listeners.get(view);
        if (listener != null) {
            listener.onRefreshStarted(view);
        }
    }

    private void showHeader(boolean shown) {
        if (header != null) {
            header.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
