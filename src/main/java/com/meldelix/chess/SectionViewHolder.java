/*
 * Caches the title and detail views of a section row, stored as its tag by FacebookContactAdapter.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

class SectionViewHolder
{
  final TextView detailView;
  final TextView titleView;
  
  public SectionViewHolder(View view)
  {
    this.titleView = ((TextView)view.findViewById(ViewIds2.facebook_contact_list_section_title));
    this.detailView = ((TextView)view.findViewById(ViewIds2.facebook_contact_list_section_detail));
  }
}
