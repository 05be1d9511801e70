/*
 * Shows the apps that can handle a share intent, with an icon and a label per row. Rows are filled
 * from a ResolveInfo list that is set later; until then the list is empty. The caller must notify
 * the adapter after setting the list.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class IntentChooserAdapter extends BaseAdapter {

    protected PackageManager packageManager;
    protected Context context;
    protected List<ResolveInfo> resolveInfos;

    @Override
    public Object getItem(int position) {
        return getResolveInfo(position);
    }

    public IntentChooserAdapter(Context context, PackageManager packageManager) {
        super();
        this.context = context;
        this.packageManager = packageManager;
    }

    public void setResolveInfos(List<ResolveInfo> resolveInfos) {
        this.resolveInfos = resolveInfos;
    }

    @Override
    public int getCount() {
        // A list that has not been set yet gives zero rows instead of throwing.
        return resolveInfos != null ? resolveInfos.size() : 0;
    }

    public ResolveInfo getResolveInfo(int position) {
        return resolveInfos.get(position);
    }

    /**
     * The row position doubles as the id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflating with no parent means the cell's own layout parameters are not applied from
            // the list; the holder is stored as the tag so recycled views skip the lookup.
            convertView = LayoutInflater.from(context).inflate(LayoutResources.custom_intent_chooser_cell, null);

            final IntentChooserViewHolder viewHolder = new IntentChooserViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final IntentChooserViewHolder viewHolder = (IntentChooserViewHolder)convertView.getTag();

        final ResolveInfo resolveInfo = getResolveInfo(position);
        final ActivityInfo activityInfo = resolveInfo.activityInfo;

        // Icon and label are loaded through the package manager on every bind, not cached.
        viewHolder.icon.setImageDrawable(activityInfo.loadIcon(packageManager));
        viewHolder.label.setText(activityInfo.loadLabel(packageManager));

        return convertView;
    }
}
