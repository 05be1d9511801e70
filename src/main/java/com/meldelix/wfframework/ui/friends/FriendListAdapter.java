/*
 * Supplies friend rows to a ListView and filters them by a search query. It keeps the full list in
 * allItems and the shown list in visibleItems: setItems points both at the same list, and filter
 * replaces only visibleItems with a search result. Each row's view type is its ItemType ordinal.
 * getView inflates one of three layouts for a new row, tags it with the matching holder, and then
 * fills the holder by type. filter runs the matching inside a BackgroundTask and applies the
 * result in onPostExecute, cancelling any earlier task first so that an older query cannot
 * overwrite a newer one.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.LetterTile;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendListAdapter extends BaseAdapter
{
    /**
     * The declared order matters: ordinals are the adapter's view type ids, and the number of
     * constants is the view type count.
     */
    public enum ItemType
    {
        SECTION, FRIEND, FACEBOOK_LOGIN, FACEBOOK_INVITE, GOOGLE_LOGIN, SEARCH;

        public static final ItemType VALUES[] = values();

        /**
         * Linear scan over the cached values; an index with no constant gives null.
         */
        public static final ItemType fromOrdinal(int index)
        {
            for (ItemType type : VALUES)
            {
                if (type.ordinal() == index)
                    return type;
            }
            return null;
        }

        public static ItemType[] getValues()
        {
            return VALUES;
        }
    }

    public enum SortOrder
    {
        ACTIVITY, A_TO_Z;
    }

    /**
     * Unfiltered rows, including sections and login rows; the search only ever reads this list.
     */
    public List<FriendItem> allItems;
    /**
     * Rows the list shows; getCount, getItem and getItemViewType all index into this list.
     */
    public List<FriendItem> visibleItems;
    /**
     * Last query passed to filter, stored before any matching starts.
     */
    public String searchQuery;

    public final Context context;
    public final int tileHeight;

    public FriendListAdapter(final Context context)
    {
        this.context = context;
        // Pixel height read once from the dimension resource.
        tileHeight = context.getResources().getDimensionPixelOffset(R.dimen.game_list_item_tile_height);
    }

    /**
     * Does not call notifyDataSetChanged; callers such as FriendListFragment do that right after.
     */
    public void setItems(List<FriendItem> items)
    {
        allItems = items;
        visibleItems = items;
    }

    /**
     * A null or empty query cancels any pending search and at once restores the full list. Any
     * other query is matched through a BackgroundTask.
     */
    public void filter(final String query, final FacebookContactListFragment sortKey)
    {
        searchQuery = query;

        if (query == null || query.length() == 0)
        {
            if (searchTask != null)
            {
                searchTask.cancel(true);
            }

            visibleItems = allItems;
            notifyDataSetChanged();
        }
        else
        {
            if (searchTask != null)
            {
                searchTask.cancel(true);
            }

            // Replaces the field, so a later call can cancel exactly this task.
            searchTask = new BackgroundTask<String, List<FriendItem>>()
            {
                @Override
                public List<FriendItem> doInBackground(final String... strings)
                {
                    final List<FriendItem> filtered = new ArrayList<>();
                    boolean isFound = false;

                    // The query is lower-cased once; each name and subtitle is lower-cased as it
                    // is compared.
                    final String match = strings[0].toLowerCase();

                    final Iterator<FriendItem> iterator = allItems.iterator();
                    while (iterator.hasNext())
                    {
                        final FriendItem item = iterator.next();

                        // Only FRIEND rows can match, so sections, login rows and search rows drop
                        // out of every result.
                        if (item.getItemType() != ItemType.FRIEND.ordinal())
                        {
                            continue;
                        }

                        final String name = item.getName();
                        final String subtitle = item.getSubtitle();
                        // Substring match on name or subtitle. For example, query "Ann" keeps both
                        // "Anna" and "Joanne".
                        if (name != null && name.toLowerCase().contains(match) || subtitle != null && subtitle.toLowerCase().contains(match))
                        {
                            filtered.add(item);
                        }

                        // An exact match, ignoring case, on name or subtitle means the query
                        // already names a listed friend.
                        if (match.equalsIgnoreCase(name) || match.equalsIgnoreCase(subtitle))
                        {
                            isFound = true;
                        }
                    }

                    if (!isFound)
                    {
                        // Without an exact match, a SEARCH row carrying the lower-cased query goes
                        // first. For "Ann" with "Anna" and "Joanne", the result is the SEARCH row
                        // "ann" followed by the two friends.
                        filtered.add(0, new FriendItem.FriendItemBuilder(ItemType.SEARCH, match).build());
                    }

                    if (filtered.size() == 0)
                    {
                        // Placeholder FRIEND row with id 0 and a message as its name; getView
                        // draws id-0 rows as name-only text.
                        final FriendItem.FriendItemBuilder itemBuilder = new FriendItem.FriendItemBuilder(ItemType.FRIEND, null);
                        itemBuilder.setId(0);
                        FriendItem item = itemBuilder.build();
                        item.setName(context.getString(R.string.facebook_invalid_username_search));
                        filtered.add(item);
                    }

                    return filtered;
                }

                @Override
                public void onPostExecute(final List<FriendItem> result)
                {
                    // A task cancelled by a newer filter call drops its result, so only the latest
                    // query updates visibleItems.
                    if (isCancelled())
                    {
                        return;
                    }

                    visibleItems = result;
                    notifyDataSetChanged();
                }
            };

            searchTask.execute(query);
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        // The type comes from the item at this position, so a recycled convertView always had the
        // same layout, because ListView recycles by view type.
        final ItemType itemType = ItemType.fromOrdinal(getItemViewType(position));

        if (convertView == null)
        {
            if (itemType == ItemType.SECTION)
            {
                convertView = View.inflate(context, getSectionLayoutRes(), null);
                convertView.setTag(new SectionViewHolder(convertView));
            }
            else if (itemType == ItemType.FACEBOOK_LOGIN || itemType == ItemType.FACEBOOK_INVITE)
            {
                convertView = View.inflate(context, getLoginLayoutRes(), null);
                convertView.setTag(new LoginViewHolder(convertView));
            }
            else if (itemType == ItemType.GOOGLE_LOGIN)
            {
                convertView = View.inflate(context, getLoginLayoutRes(), null);
                convertView.setTag(new LoginViewHolder(convertView));
            }
            else
            {
                // FRIEND and SEARCH rows share the contact layout and FriendViewHolder;
                // createViewHolder lets subclasses supply their own holder.
                convertView = View.inflate(context, getContactLayoutRes(), null);
                convertView.setTag(createViewHolder(convertView));
            }
        }

        final FriendItem item = getItem(position);
        // Search row: the hint text plus the query. Every view a recycled friend row might have
        // shown is reset here.
        if (itemType == ItemType.SEARCH)
        {
            final FriendViewHolder viewHolder = (FriendViewHolder) convertView.getTag();

            final Resources res = context.getResources();
            final String text = String.format("%s %s", res.getString(R.string.game_create_search_box_hint), item.getName());
            viewHolder.nameView.setText(text);
            viewHolder.facebookIcon.setVisibility(View.GONE);
            viewHolder.googleIcon.setVisibility(View.GONE);
            viewHolder.detailView.setText("");
            viewHolder.detailView.setVisibility(View.VISIBLE);
            viewHolder.avatarView.setImageResource(R.drawable.game_create_list_item_username);
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.tileLetter.setVisibility(View.GONE);
            viewHolder.tileValue.setVisibility(View.GONE);
            viewHolder.newBadge.setVisibility(View.GONE);
        }
        else if (item.getId() == 0)
        {
            final FriendViewHolder viewHolder = (FriendViewHolder) convertView.getTag();
            viewHolder.nameView.setText(item.getName());
            viewHolder.detailView.setVisibility(View.GONE);
            viewHolder.avatarView.setVisibility(View.GONE);
            viewHolder.newBadge.setVisibility(View.GONE);
            viewHolder.facebookIcon.setVisibility(View.GONE);
            viewHolder.googleIcon.setVisibility(View.GONE);
            viewHolder.tileLetter.setVisibility(View.GONE);
            viewHolder.tileValue.setVisibility(View.GONE);
        }
        else if (itemType == ItemType.SECTION)
        {
            final SectionViewHolder viewHolder = (SectionViewHolder) convertView.getTag();
            viewHolder.titleView.setText(item.getTitle());
            // INVISIBLE, not GONE, so the section row keeps its layout space when the detail is
            // hidden.
            viewHolder.detailView.setVisibility(item.isDetailHidden() ? View.INVISIBLE : View.VISIBLE);
        }
        else if (itemType == ItemType.FACEBOOK_LOGIN || itemType == ItemType.FACEBOOK_INVITE)
        {
            final LoginViewHolder viewHolder = (LoginViewHolder) convertView.getTag();
            viewHolder.titleView.setText(item.getTitle());
            viewHolder.detailView.setVisibility(View.VISIBLE);
            viewHolder.detailView.setText(item.getDetailText());
            viewHolder.iconView.setImageResource(R.drawable.ufs_icon_fb_large);
        }
        else if (itemType == ItemType.GOOGLE_LOGIN)
        {
            final LoginViewHolder viewHolder = (LoginViewHolder) convertView.getTag();
            viewHolder.titleView.setText(item.getTitle());
            viewHolder.detailView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(R.drawable.ufs_icon_google_large);
        }
        else
        {
            final FriendViewHolder viewHolder = (FriendViewHolder) convertView.getTag();

            final String facebookId = item.getFacebookId();

            ProfileImageView.ProfileData data = new ProfileImageView.ProfileData();
            data.facebookId = facebookId;
            // ProfileData's name field receives the item's image URL, not its display name.
            data.name = item.getImageUrl();

            // a letter tile is shown only for users with an id but no Facebook id or image
            boolean isGenerated = !WFUser.isValidFacebookId(data.facebookId) && data.name == null && item.getId() > 0;

            // The Facebook badge needs both a valid id and the playable flag from the builder.
            if (WFUser.isValidFacebookId(item.getFacebookId()) && item.isPlayable())
            {
                viewHolder.facebookIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.facebookIcon.setVisibility(View.GONE);
            }

            // The Google badge depends only on whether an avatar URL was set.
            if (item.getAvatarUrl() == null)
            {
                viewHolder.googleIcon.setVisibility(View.GONE);
            } 
            else 
            {
                viewHolder.googleIcon.setVisibility(View.VISIBLE);
            }

            viewHolder.nameView.setText(item.getName());
            viewHolder.detailView.setText(item.getDetailText());

            // noinspection deprecation
            viewHolder.detailView.setTextColor(context.getResources().getColorStateList(item.getColorRes()));

            // The profile data is applied first; for generated rows the image is then cleared and
            // replaced by the blank-tile background.
            viewHolder.avatarView.setupWithProfileData(data);

            // A letter tile is drawn for users with an id above 0 but no valid Facebook id and no
            // image URL.
            if (isGenerated)
            {
                viewHolder.avatarView.setBackgroundResource(R.drawable.blank_tile);
                viewHolder.avatarView.setImageDrawable(null);

                final String name = item.getName();
                // The first character upper-cased, for example "bob" gives "B"; a null or empty
                // name shows "?".
                String rawLetterValue = "?";
                if (name != null && name.length() > 0)
                {
                    rawLetterValue = String.valueOf(Character.toUpperCase(name.charAt(0)));
                }


                viewHolder.tileLetter.setText(rawLetterValue);

                String points = "?";
                // The tile's point value is only looked up when the application reports ready;
                // otherwise the value view is hidden.
                if (WFApplication.isReady())
                {
                    if (name != null)
                    {
                        LetterTile letterTile = LetterTile.getLetterTile(name);
                        if (letterTile != null)
                        {
                            points = letterTile.getCharacterValue();
                        }
                    }
                    viewHolder.tileValue.setText(points);
                    viewHolder.tileValue.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.tileValue.setVisibility(View.GONE);
                }
                viewHolder.tileLetter.setVisibility(View.VISIBLE);
                viewHolder.usernameView.setVisibility(View.GONE);

            }
            else
            {
                // Photo rows hide both tile views and show the subtitle as the username only when
                // it is non-empty.
                viewHolder.avatarView.setBackgroundResource(R.drawable.fb_image_background);
                viewHolder.tileLetter.setVisibility(View.GONE);
                viewHolder.tileValue.setVisibility(View.GONE);
                final String username = item.getSubtitle();
                if (!TextUtils.isEmpty(username))
                {
                    viewHolder.usernameView.setVisibility(View.VISIBLE);
                    viewHolder.usernameView.setText(username);
                }
                else
                {
                    viewHolder.usernameView.setVisibility(View.GONE);
                }
            }

            // Set at the end for every friend row, because the search and placeholder branches may
            // have hidden these views on a recycled row.
            viewHolder.detailView.setVisibility(View.VISIBLE);
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.newBadge.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            viewHolder.newBadge.setText(context.getString(R.string.facebook_screen_new_friend));
        }

        return (convertView);
    }

    public int getSectionLayoutRes()
    {
        return R.layout.facebook_contact_list_section;
    }

    public int getLoginLayoutRes()
    {
        return R.layout.facebook_contact_list_login;
    }

    public int getContactLayoutRes()
    {
        return R.layout.facebook_contact_list_item;
    }

    public FriendViewHolder createViewHolder(final View convertView)
    {
        return (new FriendViewHolder(convertView));
    }

    @Override
    public FriendItem getItem(final int position)
    {
        // Reads visibleItems, so positions refer to the filtered list when a search result is
        // shown.
        return visibleItems.get(position);
    }

    @Override
    public int getCount()
    {
        // Null before setItems is first called, so an empty list is reported until then.
        if (visibleItems == null)
        {
            return 0;
        }

        return visibleItems.size();
    }

    @Override
    public long getItemId(final int position)
    {
        // The position itself, so ids change whenever filtering reorders or removes rows.
        return position;
    }

    @Override
    public int getItemViewType(final int position)
    {
        return getItem(position).getItemType();
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover every ordinal getItemViewType can return; adding a constant to ItemType
        // raises it too.
        return ItemType.getValues().length;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Every row is clickable, section and login rows included.
        return true;
    }

    /**
     * Caches the section row's views so findViewById runs only once, when the row is inflated.
     */
    public static class SectionViewHolder
    {
        public final TextView titleView;
        public final TextView detailView;

        public SectionViewHolder(final View convertView)
        {
            titleView = (TextView) convertView.findViewById(R.id.facebook_contact_list_section_title);
            detailView = (TextView) convertView.findViewById(R.id.facebook_contact_list_section_detail);
        }
    }

    /**
     * Caches every view a contact row may use; getView's branches toggle their visibility because
     * rows are reused across items.
     */
    public static class FriendViewHolder
    {
        public final TextView nameView;
        public final TextView usernameView;
        public final ProfileImageView avatarView;
        public final TextView detailView;
        public final TextView newBadge;
        public final ImageView facebookIcon;
        public final ImageView googleIcon;

        public final TextView tileLetter;
        public final TextView tileValue;

        public FriendViewHolder(final View convertView)
        {
            nameView = (TextView) convertView.findViewById(R.id.facebook_contact_list_item_name);
            usernameView = (TextView) convertView.findViewById(R.id.gwf_username);
            avatarView = (ProfileImageView) convertView.findViewById(R.id.facebook_contact_list_item_image);
            detailView = (TextView) convertView.findViewById(R.id.facebook_contact_list_item_detail);
            newBadge = (TextView) convertView.findViewById(R.id.facebook_contact_list_item_new);
            facebookIcon = (ImageView) convertView.findViewById(R.id.ufs_icon_fb);
            googleIcon = (ImageView) convertView.findViewById(R.id.ufs_icon_google);
            tileLetter = (TextView) convertView.findViewById(R.id.contact_list_item_tile_letter);
            tileValue = (TextView) convertView.findViewById(R.id.contact_list_item_tile_value);
        }
    }

    /**
     * Shared by the Facebook and Google login rows, which use the same layout.
     */
    public static class LoginViewHolder
    {
        public final TextView titleView;
        public final TextView detailView;
        public final ImageView iconView;

        public LoginViewHolder(final View convertView)
        {
            titleView = (TextView) convertView.findViewById(R.id.facebook_contact_list_login_title);
            detailView = (TextView) convertView.findViewById(R.id.facebook_contact_list_login_detail);
            iconView = (ImageView) convertView.findViewById(R.id.facebook_contact_list_login_image);
        }
    }

    /**
     * The pending or most recent search; filter cancels it before it starts another or restores
     * the full list.
     */
    public BackgroundTask<String, List<FriendItem>> searchTask;
}
