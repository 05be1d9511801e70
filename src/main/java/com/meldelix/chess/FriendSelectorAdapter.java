/*
 * Backs a friend-picker ListView with ContactListItem2 rows, keeping a full list and a currently
 * shown list. setItems points both at one list; filterItems either restores the full list or
 * starts a FriendSearchTask that later replaces the shown list and refreshes the view. getView
 * chooses a layout and holder per row type when inflating, then rebinds each row, handling SEARCH
 * rows and id-0 rows before the other type checks. Subclasses can swap the three layouts and the
 * item holder.
 */
package com.meldelix.chess;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

import java.util.List;

/**
 * FriendSelectorAdapter is an adapter that supplies views (and a model) to the
 * ListView.
 *
 * For example:
 * <code>
 * FriendSelectorAdapter adapter = new FriendSelectorAdapter(context);
 * adapter.setItems(contactItems);
 * listView.setAdapter(adapter);
 * </code>
 */
public class FriendSelectorAdapter extends BaseAdapter {

  /**
   * Used for inflation and for string and color lookups, and read by FriendSearchTask for its
   * no-result message.
   */
  protected final Context context;

  /**
   * Rows currently shown; getCount, getItemAt and getView all read this list, and FriendSearchTask
   * replaces it in onPostExecute.
   */
  protected List<ContactListItem2> visibleItems;
  /**
   * Unfiltered rows from setItems; searches scan this list and an empty query restores it.
   */
  protected List<ContactListItem2> allItems;
  protected String searchQuery;
  /**
   * The latest search task, kept so a newer query can cancel it before starting another.
   */
  protected BackgroundTask<String, List<ContactListItem2>> searchTask;

  private final int tileHeight;

  /**
   * Construct a FriendSelectorAdapter.
   */
  public FriendSelectorAdapter(Context context) {
    this.context = context;
    tileHeight = this.context.getResources().getDimensionPixelOffset(DimenIds.game_list_item_tile_height);
  }

  /**
   * Set the items that populate the list.
   */
  public void setItems(List<ContactListItem2> items) {
    // Both fields share one list, so until a search runs the shown rows are the full set; this
    // method does not call notifyDataSetChanged.
    this.allItems = items;
    this.visibleItems = items;
  }

  public void filterItems(String query, UnifiedFriendSelectorFragment fragment) {

    searchQuery = query;

    // A null or empty query cancels any pending search and shows the full list at once, on the
    // calling thread.
    if ((query == null) || (query.length() == 0)) {
      if (searchTask != null) {
        searchTask.cancel(true);
      }
      visibleItems = allItems;
      notifyDataSetChanged();
    }
    else {
      // The earlier search is cancelled first so its late results are discarded by the isCancelled
      // check in onPostExecute.
      if (searchTask != null) {
        searchTask.cancel(true);
      }
      searchTask = new FriendSearchTask(this);
      // The query goes in as the only element, which FriendSearchTask reads as params[0].
      searchTask.executeOnPool(new String[]{query});
    }
  }

  /**
   * Override this identifier to return a new custom login row cell layout.
   */
  protected int getLoginLayoutId() {
    return LayoutResources.facebook_contact_list_login;
  }

  /**
   * Override this identifier to return a new custom section row cell layout.
   */
  protected int getSectionLayoutId() {
    return LayoutResources.facebook_contact_list_section;
  }

  /**
   * Override this identifier to return a new custom contact entry cell layout.
   */
  protected int getItemLayoutId() {
    return LayoutResources.facebook_contact_list_item;
  }

  @Override
  public int getCount() {
    return (visibleItems == null) ? 0 : visibleItems.size();
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  public ContactListItem2 getItemAt(int position) {
    return visibleItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they change when filtering changes the shown rows.
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Must cover every ordinal that getTypeOrdinal returns, because views are recycled per type.
    return ContactRowType2.VALUES.length;
  }

  @Override
  public int getItemViewType(int position) {
    // The type ordinal doubles as the view type, so ListView hands a recycled view only to a row
    // of the same type.
    return getItemAt(position).getTypeOrdinal();
  }

  @Override
  public boolean isEnabled(int position) {
    return true;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    ContactRowType2 type = ContactRowType2.fromOrdinal(getItemViewType(position));

    // A recycled view already carries the holder for its type, so inflation and tagging happen
    // only for a new view.
    if (view == null) {
      if (type == ContactRowType2.SECTION) {
        view = View.inflate(context, getSectionLayoutId(), null);
        view.setTag(new SectionRowHolder(view));
      } else if (type == ContactRowType2.FACEBOOK_LOGIN || type == ContactRowType2.FACEBOOK_INVITE) {
        view = View.inflate(context, getLoginLayoutId(), null);
        view.setTag(new LoginRowHolder(view));
      } else if (type == ContactRowType2.GOOGLE_LOGIN) {
        view = View.inflate(context, getLoginLayoutId(), null);
        view.setTag(new LoginRowHolder(view));
      } else {
        // SEARCH, FRIEND and any other type use the contact item layout with the holder from
        // createItemHolder.
        view = View.inflate(context, getItemLayoutId(), null);
        view.setTag(createItemHolder(view));
      }
    }

    ContactListItem2 item = getItemAt(position);
    // SEARCH rows show the search-box hint string, a space, then the query stored as the row's
    // name, with a fixed icon instead of a profile picture.
    if (type == ContactRowType2.SEARCH) {
      ContactListItemHolder holder = (ContactListItemHolder) view.getTag();
      holder.nameView.setText(String.format("%s %s",
                                            context.getResources().getString(StringIds.game_create_search_box_hint),
                                            item.getNameText()));
      holder.facebookIconView.setVisibility(View.GONE);
      holder.googleIconView.setVisibility(View.GONE);
      holder.detailView.setText("");
      holder.detailView.setVisibility(View.VISIBLE);
      holder.profileImageView.setImageResource(DrawableResources.game_create_list_item_username);
      holder.profileImageView.setVisibility(View.VISIBLE);
      holder.tileLetterView.setVisibility(View.GONE);
      holder.tileValueView.setVisibility(View.GONE);
      holder.newBadgeView.setVisibility(View.GONE);
    }else if (item.getId() == 0) {
      ContactListItemHolder holder = (ContactListItemHolder) view.getTag();
      holder.nameView.setText(item.getNameText());
      holder.detailView.setVisibility(View.GONE);
      holder.profileImageView.setVisibility(View.GONE);
      holder.newBadgeView.setVisibility(View.GONE);
      holder.facebookIconView.setVisibility(View.GONE);
      holder.googleIconView.setVisibility(View.GONE);
      holder.tileLetterView.setVisibility(View.GONE);
      holder.tileValueView.setVisibility(View.GONE);
    } else if (type == ContactRowType2.SECTION) {
      SectionRowHolder holder = (SectionRowHolder) view.getTag();
      holder.titleView.setText(item.getName());
      // INVISIBLE hides the detail while the section is selected but keeps its space in the row.
      holder.detailView.setVisibility(item.isSelected() ? View.INVISIBLE : View.VISIBLE);
    } else if (type == ContactRowType2.FACEBOOK_LOGIN || type == ContactRowType2.FACEBOOK_INVITE) {
      LoginRowHolder holder = (LoginRowHolder) view.getTag();
      holder.titleView.setText(item.getName());
      holder.detailView.setVisibility(View.VISIBLE);
      holder.detailView.setText(item.getDetailText());
      holder.imageView.setImageResource(DrawableResources.ufs_icon_fb_large);
    } else if (type == ContactRowType2.GOOGLE_LOGIN) {
      LoginRowHolder holder = (LoginRowHolder) view.getTag();
      holder.titleView.setText(item.getName());
      holder.detailView.setVisibility(View.VISIBLE);
      holder.imageView.setImageResource(DrawableResources.ufs_icon_google_large);
    } else {
      ContactListItemHolder holder = (ContactListItemHolder) view.getTag();
      String fbId = item.getFacebookId();
      ProfileData data = new ProfileData();
      data.facebookId = fbId;
      data.imageUrl = item.getImageUrl();
      // A letter tile is used only with no valid Facebook id, no image URL and a positive id; e.g.
      // id 5 with neither gets a tile, while id -1 does not.
      boolean showLetterTile = !WFUser.isValidFacebookId(data.facebookId)
              && (data.imageUrl == null)
              && (item.getId() > 0);
      // The Facebook badge needs both a valid Facebook id and the item's canInvite flag.
      if (WFUser.isValidFacebookId(item.getFacebookId())
              && item.canInvite()) {
        holder.facebookIconView.setVisibility(View.VISIBLE);
      } else {
        holder.facebookIconView.setVisibility(View.GONE);
      }
      if (item.getUsername() == null) {
        holder.googleIconView.setVisibility(View.GONE);
      } else {
        holder.googleIconView.setVisibility(View.VISIBLE);
      }
      holder.nameView.setText(item.getNameText());
      holder.detailView.setText(item.getDetailText());
      holder.detailView.setTextColor(context.getResources().getColorStateList(item.getStatusResId()));
      // Profile data is applied first; the tile branch then clears the image so the blank tile
      // background shows.
      holder.profileImageView.setupWithProfileData(data);
      if (showLetterTile) {
        holder.profileImageView.setBackgroundResource(DrawableResources.blank_tile);
        holder.profileImageView.setImageDrawable(null);

        String contactUsername = item.getNameText();
        String text = null;
        // The tile letter is the upper-cased first character of the name, e.g. "bob" gives "B"; a
        // null or empty name gives "?".
        if ((contactUsername != null) && (contactUsername.length() > 0)) {
          text = String.valueOf(Character.toUpperCase(contactUsername.charAt(0)));
        } else {
          text = "?";
        }
        holder.tileLetterView.setText(text);
        // With debug enabled, the tile value from LetterTile is also shown, falling back to "?"
        // for a null name or no tile.
        if (WFApplication.isDebugEnabled()) {
          String letterTileValue = "?";
          if (contactUsername != null) {
            LetterTile letterTile = LetterTile.getLetterTile(contactUsername);
            if (letterTile != null) {
              letterTileValue = letterTile.getCharacterValue();
            }
          }
          holder.tileValueView.setText(letterTileValue);
          holder.tileValueView.setVisibility(View.VISIBLE);
        } else {
          holder.tileValueView.setVisibility(View.GONE);
        }
        holder.tileLetterView.setVisibility(View.VISIBLE);
        holder.usernameView.setVisibility(View.GONE);
      } else {
        // Otherwise the picture background returns, and a non-empty display name is shown in the
        // username view.
        holder.profileImageView.setBackgroundResource(DrawableResources.fb_image_background);
        holder.tileLetterView.setVisibility(View.GONE);
        holder.tileValueView.setVisibility(View.GONE);
        String displayName = item.getDisplayName();
        if (!TextUtils.isEmpty(displayName)) {
          holder.usernameView.setVisibility(View.VISIBLE);
          holder.usernameView.setText(displayName);
        } else {
          holder.usernameView.setVisibility(View.GONE);
        }
      }

      // These are reset on every bind because a recycled view may come from a SEARCH or id-0 row
      // that hid them.
      holder.detailView.setVisibility(View.VISIBLE);
      holder.profileImageView.setVisibility(View.VISIBLE);
      // The new-friend badge shows only for pending items.
      holder.newBadgeView.setVisibility(item.isPending() ?
              View.VISIBLE : View.GONE);
      holder.newBadgeView.setText(context.getString(StringIds.facebook_screen_new_friend));
    }

    return view;
  }

  /**
   * Override this method to return a new (and custom) contact item holder.
   */
  protected ContactListItemHolder createItemHolder(View view) {
    return new ContactListItemHolder(view);
  }

}
