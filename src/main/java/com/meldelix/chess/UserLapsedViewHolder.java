/*
 * Holds the child views of one lapsed-user row, so getView can rebind a recycled row without
 * looking the views up again.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;

public class UserLapsedViewHolder
{

    public View tile;
    TextView tileLetter;
    ProfileImageView profileImage;
    TextView tileValue;
    TextView title;
    TextView description;
    CheckBox checkBox;

    protected UserLapsedViewHolder(){}

}
