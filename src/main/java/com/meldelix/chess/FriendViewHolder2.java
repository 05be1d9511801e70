/*
 * Caches the name, picture, detail and new-label views of a friend row. FacebookContactAdapter
 * stores it as the row's tag, so findViewById runs once per inflated row.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;

class FriendViewHolder2
{
  final TextView detailView;
  final TextView nameView;
  final TextView newLabel;
  final ProfileImageView pictureView;
  
  public FriendViewHolder2(View view)
  {
    this.nameView = ((TextView)view.findViewById(ViewIds2.facebook_contact_list_item_name));
    this.pictureView = ((ProfileImageView)view.findViewById(ViewIds2.facebook_contact_list_item_image));
    this.detailView = ((TextView)view.findViewById(ViewIds2.facebook_contact_list_item_detail));
    this.newLabel = ((TextView)view.findViewById(ViewIds2.facebook_contact_list_item_new));
  }
}
