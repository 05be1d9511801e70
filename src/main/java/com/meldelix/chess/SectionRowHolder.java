/*
 * Caches the title and detail views of a section header row, found once by id.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

class SectionRowHolder {
  final TextView titleView;
  final TextView detailView;

  public SectionRowHolder(View v) {
    titleView = (TextView)v.findViewById(ViewIds2.facebook_contact_list_section_title);
    detailView = (TextView)v.findViewById(ViewIds2.facebook_contact_list_section_detail);
  }
}
