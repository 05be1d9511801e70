/*
 * Plugs the chess-specific adapter and row view holder into the generic user search screen,
 * passing this fragment to both.
 */
package com.meldelix.chess.ui.user;

import android.view.View;

import com.meldelix.chess.ChessUserSearchAdapter;
import com.meldelix.chess.ChessUserSearchViewHolder;
import com.meldelix.chess.UserSearchAdapter;
import com.meldelix.wfframework.ui.user.UserSearchFragment;

public class ChessUserSearchFragment extends UserSearchFragment
{
    @Override
    public UserSearchAdapter createAdapter()
    {
        return new ChessUserSearchAdapter(this);
    }

    @Override
    public com.meldelix.chess.UserViewHolder createViewHolder(View view)
    {
        return new ChessUserSearchViewHolder(this, view);
    }
}
