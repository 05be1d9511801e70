package com.meldelix.chess;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelix.wfframework.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the apps that can handle the provider's intent, loading them off the main path and ranking
 * known share targets first.
 */
public class IntentChooserDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = IntentChooserDialog.class.getSimpleName();

    /**
     * Orders entries by ShareTarget rank and breaks ties by display label. All unlisted packages
     * share one rank, so they end up alphabetical. The package manager is fetched when the class
     * initialises, so AppContext must be ready before first use.
     */
    public static final Comparator<ResolveInfo> PACKAGE_RANK_COMPARATOR = new Comparator<ResolveInfo>() {
        final Comparator<ResolveInfo> displayNameComparator = new ResolveInfo.DisplayNameComparator(AppContext
                .getInstance().getApplicationContext().getPackageManager());
    
        @Override
        public int compare(ResolveInfo lhs, ResolveInfo rhs){
            // Ranks are small and non-negative, so subtraction cannot overflow. For example,
            // Facebook 0 minus Twitter 1 gives -1, so Facebook sorts first.
            int order = ShareTarget.getSortRank(lhs.activityInfo.packageName) - ShareTarget.getSortRank(rhs.activityInfo.packageName);
            return order == 0 ? displayNameComparator.compare(lhs, rhs) : order;
        } 
    };
    
    /*
     * The priority of the share targets determined by where they appear in this enum. 
     */
    public enum ShareTarget {
        Facebook("com.facebook.katana"),
        Twitter("com.twitter.android"),
        Instagram("com.instagram.android"),
        WhatsApp("com.whatsapp"),
        GooglePlus("com.google.android.apps.plus"),
        FacebookMessenger("com.facebook.orca");
    
        public final String packageName;
        private ShareTarget(String packageName) {
            this.packageName = packageName;
        }
        
        /*
         * Gets the sort rank of a package based on its ordinal in this enum. 
         */
        public static int getSortRank(String packageName) {
            // Matching ignores case. With six constants, unlisted packages get rank 7. Reordering
            // or adding constants changes every rank.
            for (int i = 0; i < values().length; i++) {
                ShareTarget target = values()[i];
                if (target.packageName.equalsIgnoreCase(packageName)) {
                    return target.ordinal();
                }
            }
            
            // Return the length so that packages that are not in this enum will always have a larger rank
            // than those that are. This will ensure they show up below. Add one so that we always have
            // something large and distinct.
            return values().length + 1;
        }
    }
    
    /*
     * Provides the intent to resolve and is called when the target is determined.
     */
    public static abstract class IntentProvider {
        /**
         * createIntent is called once for the query and again on each click, so it must build an
         * equivalent intent every time.
         */
        public abstract Intent createIntent();
        public abstract void onTargetSelected(Intent selectedIntent, ResolveInfo info);
        /**
         * Sorts the list in place. Override this to change the order.
         */
        public void sortTargets(List<ResolveInfo> targets) {
            Collections.sort(targets, PACKAGE_RANK_COMPARATOR);
        }
    }
    
    public IntentProvider listener = null;
    public IntentChooserAdapter adapter;
    public PackageManager packageManager;
    public ListView listView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String title = null;
    public View divider;
    
    
    /*
     * Query the applications that can handle the provider's intent.
     */
    public List<ResolveInfo> queryShareTargets() {
        // listener is responsible for creating this intent
        if (listener == null) {
            // With no provider, there is no intent to query, so the chooser shows an empty list.
            return new ArrayList<ResolveInfo>();
        }
        // query applications
        Intent shareIntent = listener.createIntent();
        // packageManager is assigned in onCreateView before the task starts, so it is set by the
        // time this runs.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(shareIntent, 0);
        
        // Sort the applications so that certain ones we want to appear at the top, then the rest
        // alphabetically.
        listener.sortTargets(resolveInfoList);
        return resolveInfoList;
    }

    public void setTitle(String title) {
        this.title = title;
        // Before the view exists, the title is only stored, and onCreateView applies it later. A
        // null or empty title hides both the title and the divider.
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(this.title);
                titleView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            else {
                titleView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        int style = STYLE_NO_TITLE;
        int theme = android.R.style.Theme;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        
        // Make the background dimming of the dialog not appear.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_intent_chooser, container, false);
        
        titleView = (TextView)view.findViewById(R.id.chooser_title);
        divider = view.findViewById(R.id.divider);
        setTitle(title);
        listView = (ListView)view.findViewById(R.id.chooser_list_view);
        // The list stays hidden and the spinner stays visible until the query result arrives.
        listView.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.chooser_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        
        // Set up the adapter.
        Context context = AppContext.getInstance().getApplicationContext();
        // This must be assigned before task.execute, because queryShareTargets reads it.
        packageManager = context.getPackageManager();
        adapter = createAdapter(packageManager);
        listView.setAdapter(adapter);
        
        // Set up click listener
        listView.setOnItemClickListener(this);
        
        // Do this async.
        BackgroundTask<Void, List<ResolveInfo>> task = new BackgroundTask<Void, List<ResolveInfo>>() {

            @Override
            public List<ResolveInfo> doInBackground(Void... params) {
                return queryShareTargets();
            }

            @Override
            public void onPostExecute(List<ResolveInfo> result) {
                // Add results to the adapter and show the list.
                adapter.setItems(result);
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        };
        task.execute();
        
        // Consume the search key
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // All other keys return false, so back and the remaining keys keep their normal
                // handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        
        // Set this to a transparent background to make the modal have no shadow.
        getDialog().getWindow().setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.dialog_window_background_transparent));
        
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Break out of here if the listener is null.
        if (listener == null) {
            return;
        }
        
        // The position indexes the adapter's items, which come from the sorted query result.
        final ResolveInfo info = adapter.getItem(position);
        
        // Point the provider's Intent at the selected app.
        Intent targetIntent = listener.createIntent();
        // An explicit component sends the intent only to the chosen activity.
        targetIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        
        // The listener gets the intents in case they want to modify it.
        listener.onTargetSelected(targetIntent, adapter.getItem(position));
    }

    @Override
    public int getDialogOrdinal() {
        return DialogKey.CustomIntentChooser.dialogOrdinal();
    }

    /**
     * Override to supply a different adapter.
     */
    public IntentChooserAdapter createAdapter(PackageManager packageManager) {
        return new IntentChooserAdapter(getActivity(), packageManager);
    }
    
    public void setListener(IntentProvider listener) {
        this.listener = listener;
    }
}
