/*
 * Click handler for the rematch row. It notifies the adapter's current listener and does nothing
 * once the weakly held listener is gone.
 */
package com.meldelix.chess;

import android.view.View;

class RematchClickListener2 implements View.OnClickListener
{
    final ChatAdapter adapter;

    RematchClickListener2(ChatAdapter a)
    {
        adapter = a;
    }

    @Override
    public void onClick(View view)
    {
        ChatRematchListener listener = adapter.listenerRef.get();
        if (listener != null)
        {
            listener.onRematchClicked();
        }
    }
}
