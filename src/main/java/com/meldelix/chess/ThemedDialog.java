/*
 * Dialog that routes content, title, window-feature and options-menu calls through a lazily
 * created DialogDelegate. When given a zero theme, it takes its theme from the context's dialog
 * theme attribute. Its support action-mode hooks do nothing, and startSupportActionMode returns
 * null.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class ThemedDialog
        extends Dialog
        implements DialogDelegateOwner {

    private DialogDelegate delegate;

    public ThemedDialog(Context context, int themeResId) {
        super(context, resolveThemeId(context, themeResId));
        // The delegate is created and initialised in the constructor, so it exists before any
        // content is set.
        getDelegate().onCreate((Bundle) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate is told both before and after the framework's onCreate.
        getDelegate().onPreCreate();
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        getDelegate().setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles go both to the Dialog and to the delegate; the resource-id form resolves the
        // string first.
        super.setTitle(title);
        getDelegate().setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        getDelegate().setTitle(getContext().getString(titleId));
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    public boolean requestFeature(int featureId)  {
        return getDelegate().requestWindowFeature(featureId);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    public DialogDelegate getDelegate() {
        // Lazy creation lets any overriding method create the delegate on first use, whatever
        // order calls arrive in.
        if (delegate == null) {
            delegate = DialogDelegate.create(this, this);
        }
        return delegate;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode2 mode) {
    }

    @Override
    public void onSupportActionModeFinished(ActionMode2 mode) {
    }

    @Override
    public ActionMode2 startSupportActionMode(ActionModeCallback callback) {
        return null;
    }

    private static int resolveThemeId(Context context, int themeResId) {
        // Zero means no explicit theme: the dialogTheme attribute is resolved with references
        // followed and its resourceId is used. A non-zero id is returned unchanged.
        if (themeResId == 0) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(ThemeAttributeIds.dialogTheme, outValue, true);
            themeResId = outValue.resourceId;
        }
        return themeResId;
    }
}
