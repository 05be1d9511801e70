/*
 * Check-box listener bound to one row position of UserLapsedAdapter.
 */
package com.meldelix.chess;

import android.widget.CompoundButton;

class UserCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final UserLapsedAdapter adapter;
    final int position;

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // The state is stored in the adapter before the optional listener is told, so a recycled
        // row reads it back when getView binds that position again.
        adapter.checkedPositions.put(position, flag);
        if(adapter.selectionListener != null)
            adapter.selectionListener.onItemChecked(position, flag);
    }

    UserCheckedListener(UserLapsedAdapter userlapsedadapter, int i)
    {
        adapter = userlapsedadapter;
        position = i;
    }
}
