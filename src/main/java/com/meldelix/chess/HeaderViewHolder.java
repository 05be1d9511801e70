/*
 * Holds the title view of a section header row.
 */
package com.meldelix.chess;

import android.widget.TextView;

class HeaderViewHolder {
    TextView titleView;

    HeaderViewHolder() {
    }
}
