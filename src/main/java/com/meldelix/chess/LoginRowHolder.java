/*
 * Caches the title, detail and image views of a login row, found once by id so they can be reused;
 * a missing id leaves its field null.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LoginRowHolder {
  final TextView titleView;
  final TextView detailView;
  final ImageView imageView;

  public LoginRowHolder(View v) {
    titleView = (TextView)v.findViewById(ViewIds2.facebook_contact_list_login_title);
    detailView = (TextView)v.findViewById(ViewIds2.facebook_contact_list_login_detail);
    imageView = (ImageView)v.findViewById(ViewIds2.facebook_contact_list_login_image);
  }
}
