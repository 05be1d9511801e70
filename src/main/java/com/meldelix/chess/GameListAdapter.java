/*
 * List adapter whose rows are ListItem entries typed GAME or HEADER, with a lookup of users by id.
 * getView creates a view only when none is recycled, picking the creator by row type, then binds
 * it through that type's bind hook. The create and bind hooks return null or do nothing here, so a
 * subclass must supply them.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.collection.LongSparseArray;

import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for lists of public games.
 */
public class GameListAdapter extends BaseAdapter
{
    public List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Filled by setUsers and kept across calls; a later user with the same id replaces the earlier
     * one.
     */
    public LongSparseArray<WFUser> usersById = new LongSparseArray<WFUser>();
    public Activity activity;

    public GameListAdapter(Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public ListItem getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Always 0, so rows have no stable ids.
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // One view type per SectionType constant, and getItemViewType uses the ordinal, so a
        // recycled convertView has the same type as the row.
        return SectionType.values().length;
    }

    @Override
    public int getItemViewType(int position)
    {
        return getItem(position).getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SectionType sectionType = getItem(position).getType();        

        if (convertView == null)
        {
            convertView = createViewForType(parent.getContext(), sectionType);
        }

        bindView(convertView, getItem(position));

        return convertView;
    }

    /**
     * Adapter method for creating a view for the given section type
     */
    public final View createViewForType(Context context, SectionType sectionType)
    {
        View v = null;

        switch (sectionType)
        {
            case GAME:
                v = createGameView(context);
                break;

            case HEADER:
                v = createHeaderView(context);
                break;
        }

        // Null for any type other than GAME or HEADER, and null from the default hooks.
        return v;
    }

    /**
     * Adapter method for binding the contents of the list item.
     */
    public final void bindView(View view, ListItem item)
    {
        SectionType sectionType = item.getType();

        switch (sectionType)
        {
            case GAME:
                bindGame(view, item);
                break;

            case HEADER:
                bindHeader(view, item);
                break;
        }
    }

    public void setGames(List<WFPublicGame> games)
    {
        // Replaces all rows with game rows only; odd positions 1, 3, 5 get highlight true.
        items = new ArrayList<ListItem>();

        for (int i = 0; i < games.size(); i++)
        {
            WFPublicGame game = games.get(i);
            boolean highlight = i % 2 != 0;

            items.add(ListItem.forGame(game, highlight));
        }
    }

    public void setUsers(List<WFUser> users)
    {
        for (WFUser user : users)
        {
            usersById.put(user.getUserId(), user);
        }
    }

    public View createHeaderView(Context context)
    {
        return null;
    }

    public View createGameView(Context context)
    {
        return null;
    }

    public void bindHeader(View view, ListItem item)
    {

    }

    public void bindGame(View view, ListItem item)
    {

    }

}
