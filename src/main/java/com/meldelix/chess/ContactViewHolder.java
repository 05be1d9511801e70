package com.meldelix.chess;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a contact row's child views, so getView can skip looking them up again.
 */
class ContactViewHolder {
   CheckBox checkBox;
   ImageView photo;
   TextView nameView;
   TextView numberView;
}
