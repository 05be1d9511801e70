// Stand-in for the ActionBar-PullToRefresh library's attacher, under the short names the app's code calls.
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
public class c {

    /** Drives the header view through a pull: created, pulled, release point, refreshing, reset. */
    public abstract static class e {
        public void f(Activity activity, View headerView) {}
        public void a(float progress) {}
        public void b() {}
        public void c() {}
        public void d() {}
        public void e() {}
    }

    /** Called when a pull on the view starts a refresh. */
    public interface g {
        void a(View view);
    }

    /** Options: the header layout and its transformer. */
    public static class h {
        public int a_5;
        public e a_6;
    }

    /** Tells whether a view is ready to be pulled at the given point. */
    public interface i {
        boolean a(View view, float x, float y);
    }

    private final Map<View, g> listeners = new HashMap<>();
    private final View header;
    private final e transformer;
    private boolean refreshing;

    protected c(Activity activity, int headerLayout, e headerTransformer) {
        transformer = headerTransformer;
        if (headerLayout != 0) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            header = LayoutInflater.from(activity).inflate(headerLayout, decor, false);
            decor.addView(header);
            header.setVisibility(View.INVISIBLE);
            if (transformer != null) {
                transformer.f(activity, header);
            }
        } else {
            header = null;
        }
    }

    public static c p(Activity activity, h options) {
        return new c(activity, options.a_5, options.a_6);
    }

    /** Adds a view to watch; its listener is called when a pull on it starts a refresh. */
    public void i(final View view, g listener) {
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
                                transformer.a(Math.min(1, progress));
                                if (progress >= 1) {
                                    transformer.d();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (startY >= 0 && progress >= 1 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                            startRefresh(v);
                        } else if (startY >= 0 && progress > 0) {
                            E();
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
    public boolean u() {
        return refreshing;
    }

    /** Ends the refresh and hides the header. */
    public void E() {
        refreshing = false;
        if (transformer != null) {
            transformer.b();
        }
        showHeader(false);
    }

    private void startRefresh(View view) {
        refreshing = true;
        if (transformer != null) {
            transformer.c();
        }
        g listener = listeners.get(view);
        if (listener != null) {
            listener.a(view);
        }
    }

    private void showHeader(boolean shown) {
        if (header != null) {
            header.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
