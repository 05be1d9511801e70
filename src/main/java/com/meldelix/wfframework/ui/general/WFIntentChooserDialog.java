/*
 * Shows a custom chooser listing the activities that can handle an intent from a
 * ShareIntentBuilder. onCreateView builds the title, list and progress views, creates the adapter
 * from the application's package manager and starts a ResolveInfoLoadTask given this dialog.
 * queryActivities supplies the matching activities. A tap on a row makes the provider's intent
 * explicit for that activity, lets the provider configure it and closes the dialog. The title and
 * provider may be set before the views exist, and the stored title is applied when they are built.
 */
package com.meldelix.wfframework.ui.general;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelix.chess.BaseServerDialogFragment;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.DrawableResources;
import com.meldelix.chess.IntentChooserAdapter;
import com.meldelix.chess.IntentChooserComparator;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.MenuKeyListener;
import com.meldelix.chess.ResolveInfoLoadTask;
import com.meldelix.chess.ShareIntentBuilder;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.WFApplication;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * WFIntentChooserDialog is a custom dialog for an intent chooser
 */
public class WFIntentChooserDialog extends BaseServerDialogFragment implements AdapterView.OnItemClickListener
{

    private static final String TAG = WFIntentChooserDialog.class.getSimpleName();

    public static final Comparator<ResolveInfo> RESOLVE_COMPARATOR = new IntentChooserComparator();

    /**
     * While this is null, queryActivities returns an empty list and row taps are ignored.
     */
    protected ShareIntentBuilder intentProvider = null;
    /**
     * Kept so that a title set before onCreateView is applied once the title view exists.
     */
    protected String title = null;
    protected View divider;
    protected TextView titleView;
    public ListView listView;
    protected PackageManager packageManager;
    public IntentChooserAdapter adapter;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(LayoutResources.custom_intent_chooser, container, false);

        titleView = (TextView) root.findViewById(ViewIds2.chooser_title);
        divider = root.findViewById(ViewIds2.divider);
        setTitle(title);

        listView = (ListView) root.findViewById(ViewIds2.chooser_list_view);
        // The list starts hidden and the progress bar visible while the load task runs.
        listView.setVisibility(View.GONE);

        progressBar = (ProgressBar) root.findViewById(ViewIds2.chooser_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // Taken from the application context, so it does not depend on the dialog's activity.
        packageManager = WFApplication.getInstance().getApplicationContext().getPackageManager();
        adapter = createAdapter(packageManager);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Execute task to load the resolve info
        new ResolveInfoLoadTask(this).execute();

        getDialog().setOnKeyListener(new MenuKeyListener(this));

        // Give the dialog window a transparent background
        getDialog()
                .getWindow()
                .setBackgroundDrawable(
                        getResources()
                                .getDrawable(DrawableResources.dialog_window_background_transparent));

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The dialog itself draws no title bar; the layout's own title view is used instead.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Content behind the dialog stays undimmed, and with the transparent window background
        // only the layout shows.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public int getDialogType()
    {
        return DialogKey.CustomIntentChooser
                .dialogOrdinal();
    }

    /**
     * A null or empty title hides both the title and its divider. Before onCreateView the views
     * are null, so the value is only stored for later.
     */
    public void setTitle(String title)
    {
        this.title = title;
        if (titleView != null) {

            if (!TextUtils.isEmpty(this.title)) {
                titleView.setText(this.title);
                titleView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    public void setIntentProvider(ShareIntentBuilder provider)
    {
        this.intentProvider = provider;
    }

    public List<ResolveInfo> queryActivities()
    {
        List<ResolveInfo> list = null;
        // With no provider there is nothing to query, so an empty list comes back rather than
        // null.
        if(intentProvider == null)
        {
            list = new ArrayList<ResolveInfo>();
        }
        else
        {
            Intent intent = intentProvider.createIntent();
            // No flags are passed, so matches are not limited to activities accepting the default
            // category. The provider then orders the result.
            list  = packageManager.queryIntentActivities(intent, 0);
            intentProvider.sortResolveInfos(list);
        }
        return list;
    }

    /**
     * Create the adapter.
     */
    protected IntentChooserAdapter createAdapter(PackageManager pm)
    {
        // Built from the current activity; subclasses may override this to supply another adapter.
        return new IntentChooserAdapter(getActivity(), pm);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Clicks do nothing until setIntentProvider has been called. The chosen activity is set as
        // the intent's explicit component before the provider finishes configuring (and starting)
        // the intent; the chooser then closes.
        if(intentProvider != null) {
            ResolveInfo info = adapter.getResolveInfo(position);
            Intent intent = intentProvider.createIntent();
            // The intent becomes explicit, so it goes straight to the tapped app's activity
            // instead of being resolved again.
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intentProvider.configureIntent(intent, adapter.getResolveInfo(position));
            dismiss();
        }
    }
}
