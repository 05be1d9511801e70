/*
 * Backs a list of Facebook contacts made of section headers and friend rows, and filters that list
 * by name. setItems stores one list as both the full set and the visible set. search either
 * restores the full set or runs a background filter whose result replaces the visible set, and
 * each change ends in notifyDataSetChanged. The BaseAdapter callbacks (getCount, getItem,
 * getItemViewType, getView) all read visibleItems, so the list shows whichever list was last
 * assigned there. getView inflates one of two row layouts and binds it through a view holder
 * cached as the view's tag.
 */
package com.meldelix.wfframework.ui.facebook;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.chess.BackgroundTask;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.util.ArrayList;
import java.util.List;

public class FacebookContactAdapter extends BaseAdapter {
	/**
	 * Full, unfiltered list; the background filter always works from this, never from
	 * visibleItems.
	 */
	public List<FacebookContactItem> allItems;
    /**
     * What the ListView currently shows: either the same object as allItems or a filtered list
     * built by search.
     */
    public List<FacebookContactItem> visibleItems;
    /**
     * The latest filter task, kept so the next search call can cancel it before starting another
     * or clearing the filter.
     */
    public BackgroundTask<String, List<FacebookContactItem>> searchTask;

    public String searchQuery;

    public final Context context;
    public final int tileHeight;

    public FacebookContactAdapter(Context context)
    {
        this.context = context;

        Resources resources = context.getResources();
        tileHeight = resources.getDimensionPixelOffset(R.dimen.game_list_item_tile_height);
    }
    
    public enum ItemType
    {
        SECTION,
        FRIEND;

        /**
         * Cached result of values(), since values() returns a new array on each call.
         */
        public static final ItemType[] ALL;
        static
        {
            ALL = values();
        }

        /**
         * Maps a view-type number back to its constant by a linear scan, and returns null for any
         * number with no constant, such as the -1 that FacebookContactItem.getViewType gives when
         * the source is neither a friend nor a string.
         */
        public static ItemType fromOrdinal(int ordinal)
        {
            ItemType found = null;

            for (ItemType type : getAll())
            {
                if (type.ordinal() == ordinal)
                {
                    found = type;
                    break;
                }
            }

            return found;
        }

        public static ItemType[] getAll()
        {
            return ALL;
        }
    }    
    /**
     * Sets the list of items for this adapter. This method assumes that the items
     * have already been sorted.
     * @param items The items.
     */
    public void setItems(List<FacebookContactItem> items)
    {
        // Both fields point at the same list, so any active filter is dropped until search is
        // called again.
        allItems = items;
        visibleItems = items;
    }    
    
    /**
     * A null or empty query sets visibleItems to allItems at once; any other query starts a
     * background task that filters allItems and applies the result when it completes. In both
     * cases any earlier task is cancelled first.
     */
    public void search(String searchQuery, final FacebookContactListFragment fragment)
    {
        this.searchQuery = searchQuery;

        if (searchQuery == null || searchQuery.length() == 0)
        {
            // No search query, so just show everything with no filter.
            if (searchTask != null)
            {
                searchTask.cancel(true);
            }
            visibleItems = allItems;
            notifyDataSetChanged();
        }
        else
        {
            // Run a filter on allItems in the background.
            if (searchTask != null)
            {
                searchTask.cancel(true);
            }

            // Return our search results.
            searchTask = new BackgroundTask<String, List<FacebookContactItem>>()
            {
                @Override
                public List<FacebookContactItem> doInBackground(String... params)
                {
                    List<FacebookContactItem> filteredItems = new ArrayList<FacebookContactItem>();

                    // Keeps only friend rows whose name contains the query, ignoring case; section
                    // headers are always dropped. For example the query "an" keeps "Dana" and
                    // "ANNA" but not "Bob".
                    for (FacebookContactItem item : allItems)
                    {
                        if (item.getViewType() == ItemType.FRIEND.ordinal())
                        {
                            if (item.getName()!= null && item.getName().toLowerCase().contains(params[0].toLowerCase()))
                            {
                                filteredItems.add(item);
                            }
                        }
                    }
                    
                    // With no match, one placeholder row is returned: null source, row id 0, and
                    // the "nobody found" string as its name, which getView draws as plain text.
                    if (filteredItems.size() == 0){
                        FacebookContactItem.Builder builder = new FacebookContactItem.Builder(fragment, null);
                        builder.setRowId(0);
                        FacebookContactItem item =  builder.build();

                        String nobody_found = context.getString(R.string.facebook_invalid_username_search);
                        item.setName(nobody_found);
                        filteredItems.add(item);                	
                    }

                    return filteredItems;
                }

                @Override
                public void onPostExecute(List<FacebookContactItem> result)
                {
                    // A task cancelled by a later search call can still reach this point; the
                    // check keeps its stale result from replacing the newer list.
                    if (!isCancelled())
                    {
                        visibleItems = result;
                        notifyDataSetChanged();
                    }
                }
            };

            searchTask.execute(searchQuery);
        }
    }    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The placeholder's view type is -1, so type is null and the row takes the friend layout
        // below, which the row-id-0 branch then casts to ItemViewHolder. -1 is also
        // AdapterView.ITEM_VIEW_TYPE_IGNORE, so that row's view is not recycled.
        ItemType type = ItemType.fromOrdinal(getItemViewType(position));

        if (convertView == null)
        {
            // New view, so we need to inflate it and associate a view holder object
            if (type == ItemType.SECTION)
            {
                convertView = View.inflate(context, getSectionLayoutId(), null);
                SectionViewHolder holder = new SectionViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                convertView = View.inflate(context, getItemLayoutId(), null);
                ItemViewHolder holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            }
        }

        // Row id 0 is reserved for the placeholder; any row built with id 0 is drawn with only its
        // name, and its picture, detail and badge hidden.
        FacebookContactItem item = getItem(position);

        // Handle the "no results" case when the row id is 0
        if (item.getRowId() == 0)
        {
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            holder.nameView.setText(item.getName());
            holder.detailView.setVisibility(View.GONE);
            holder.pictureView.setVisibility(View.GONE);
            holder.newView.setVisibility(View.GONE);
            
        }
        else if (type == ItemType.SECTION)
        {
            SectionViewHolder holder = (SectionViewHolder) convertView.getTag();
            holder.titleView.setText(item.getSectionTitle());
            // INVISIBLE rather than GONE, so the header keeps the detail's space when it is
            // hidden.
            holder.sectionDetailView.setVisibility(item.isDetailHidden()?View.INVISIBLE:View.VISIBLE);
           
        }
        else
        {
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            String facebookId = item.getFacebookId();
            String pictureUrl = item.getPictureUrl();

            holder.nameView.setText(item.getName());
            // Save away the facebook id so that when the profile image view
            // is ready to show it, we know it's the right bitmap
            holder.pictureView.setTag(facebookId);
            holder.detailView.setText(item.getDetailText());
            // detailColor holds a color resource id, resolved here to a color state list.
            holder.detailView.setTextColor(context.getResources().getColorStateList(item.getDetailColor()));

            // A non-empty picture URL takes priority; otherwise the image is set up from the
            // Facebook id.
            if (!TextUtils.isEmpty(pictureUrl))
            {
                holder.pictureView.setupForPictureUrl(pictureUrl);
            }
            else
            {
                holder.pictureView.setupForFacebookId(facebookId);
            }
            holder.pictureView.setBackgroundResource(R.drawable.fb_image_background);
            // Visibility is set on every bind because a recycled convertView may come from a row
            // that hid these views.
            holder.detailView.setVisibility(View.VISIBLE);
            holder.pictureView.setVisibility(View.VISIBLE);
            holder.newView.setVisibility(item.isNewFriend()?View.VISIBLE:View.GONE);
            holder.newView.setText(context.getString(R.string.facebook_screen_new_friend));
        }

        return convertView;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Every row, including section headers and the placeholder, is enabled, so item clicks
        // reach listeners for all of them.
        return true;
    }    
    
    public int getItemLayoutId()
    {
        return R.layout.facebook_contact_list_item;
    }

    public int getSectionLayoutId()
    {
        return R.layout.facebook_contact_list_section;
    }
    
    @Override
    public int getViewTypeCount()
    {
        // Two, matching the two layouts getView inflates.
        return ItemType.getAll().length;
    }
    
	@Override
	public int getCount() {
        // Zero until setItems has supplied a list.
        return visibleItems == null ? 0 : visibleItems.size();
	}

    @Override
    public FacebookContactItem getItem(int position)
    {
        return visibleItems.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position rather than the item's row id, so ids shift whenever the filter changes.
        return position;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // FRIEND or SECTION ordinal, or -1 for any other source, including null.
        return getItem(position).getViewType();
    }    
    
    /**
     * Holds the header's views so findViewById runs once per inflated view rather than on every
     * bind.
     */
    public static class SectionViewHolder
    {
        public final TextView titleView;
        public final TextView sectionDetailView;

        public SectionViewHolder(View view)
        {
            this.titleView = (TextView) view.findViewById(R.id.facebook_contact_list_section_title);
            this.sectionDetailView = (TextView) view.findViewById(R.id.facebook_contact_list_section_detail);
        }

    }    

    public static class ItemViewHolder
    {
        public final TextView nameView;
        public final ProfileImageView pictureView;
        public final TextView detailView;
        public final TextView newView;

        public ItemViewHolder(View view)
        {
            this.nameView = (TextView) view.findViewById(R.id.facebook_contact_list_item_name);
            this.pictureView = (ProfileImageView) view.findViewById(R.id.facebook_contact_list_item_image);
            this.detailView = (TextView) view.findViewById(R.id.facebook_contact_list_item_detail);
            this.newView = (TextView) view.findViewById(R.id.facebook_contact_list_item_new);            
        }
    }	
    
    public enum SortOrder
    {
        ACTIVITY,
        A_TO_Z
    }      

}
