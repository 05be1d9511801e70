/*
 * Looks up the views of one contact row once and keeps them in public final fields, so a row can
 * be bound again without searching its view tree. Each lookup casts the findViewById result to the
 * widget type of its field. A layout lacking an id leaves that field null, and a view of another
 * type fails the cast with a ClassCastException.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;

public class ContactListItemHolder {

  public final TextView nameView;
  public final TextView usernameView;
  public final TextView detailView;
  public final TextView newBadgeView;
  public final ProfileImageView profileImageView;
  public final ImageView facebookIconView;
  public final ImageView googleIconView;
  public final TextView tileLetterView;
  public final TextView tileValueView;

  public ContactListItemHolder(View v) {
    nameView = (TextView)v.findViewById(ViewIds2.facebook_contact_list_item_name);
    usernameView = (TextView)v.findViewById(ViewIds2.gwf_username);
    profileImageView = (ProfileImageView)v.findViewById(ViewIds2.facebook_contact_list_item_image);
    detailView = (TextView)v.findViewById(ViewIds2.facebook_contact_list_item_detail);
    newBadgeView = (TextView)v.findViewById(ViewIds2.facebook_contact_list_item_new);
    facebookIconView = (ImageView)v.findViewById(ViewIds2.ufs_icon_fb);
    googleIconView = (ImageView)v.findViewById(ViewIds2.ufs_icon_google);
    tileLetterView = (TextView)v.findViewById(ViewIds2.contact_list_item_tile_letter);
    tileValueView = (TextView)v.findViewById(ViewIds2.contact_list_item_tile_value);
  }
}
