// Stand-in for the ActionBar-PullToRefresh library's attacher under its plain name; the work is in c.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

public class PullToRefreshAttacher extends c {

    /** The header layout and its transformer. */
    public static class Options {
        public int headerLayout;
        public c.e headerTransformer;
    }

    private PullToRefreshAttacher(Activity activity, Options options) {
        super(activity, options.headerLayout, options.headerTransformer);
    }

    public static PullToRefreshAttacher get(Activity activity, Options options) {
        return new PullToRefreshAttacher(activity, options);
    }
}
