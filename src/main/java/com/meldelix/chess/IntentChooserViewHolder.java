/*
 * Looks up a chooser row's icon and label once, when the row is created, for reuse on later binds.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class IntentChooserViewHolder {
    public final ImageView icon;
    public final TextView label;

    public IntentChooserViewHolder(View view) {
        icon = (ImageView) view.findViewById(ViewIds2.cell_icon);
        label = (TextView) view.findViewById(ViewIds2.cell_text);
    }
}
