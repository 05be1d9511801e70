/*
 * Makes a click on the action bar title behave like pressing back in its activity.
 */
package com.meldelix.chess;

import android.view.View;

class NavigateUpClickListener implements View.OnClickListener
{
    final BaseActionBarActivity activity;

    NavigateUpClickListener(BaseActionBarActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
