// Stand-in for appcompat-v7: an activity whose content sits under a support action bar (a Toolbar); built on the served androidx FragmentActivity, which hosts the app's androidx fragments.
package android.support.v7.app;

import androidx.fragment.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActionBarActivity extends FragmentActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private LinearLayout root;
    private FrameLayout contentFrame;

    public ActionBar getSupportActionBar() {
        ensureDecor();
        return actionBar;
    }

    private void ensureDecor() {
        if (root != null) {
            return;
        }
        toolbar = new Toolbar(this);
        TypedValue size = new TypedValue();
        int height = getTheme().resolveAttribute(android.R.attr.actionBarSize, size, true)
                ? TypedValue.complexToDimensionPixelSize(size.data, getResources().getDisplayMetrics())
                : Math.round(56 * getResources().getDisplayMetrics().density);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        actionBar = new ActionBar(toolbar);
        actionBar.setTitle(getTitle());
        contentFrame = new FrameLayout(this);
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        // As appcompat: the frame under the bar takes android.R.id.content, so fragments added there sit below it.
        findViewById(android.R.id.content).setId(View.NO_ID);
        contentFrame.setId(android.R.id.content);
    }

    private void setContent(View content, ViewGroup.LayoutParams params) {
        ensureDecor();
        contentFrame.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (params != null && params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = params.width;
        }
        contentFrame.addView(content, lp);
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureDecor();
        setContent(LayoutInflater.from(this).inflate(layoutResID, contentFrame, false), null);
    }

    @Override
    public void setContentView(View view) {
        setContent(view, view.getLayoutParams());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setContent(view, params);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
