/*
 * Adapter for the Facebook contact list that keeps two lists: allContacts, and displayedContacts,
 * which is what is shown. setContacts points both at the same list. filterContacts either restores
 * the full list at once or starts a ContactSearchTask, which later replaces displayedContacts and
 * notifies the list. getView builds section or friend rows, using the row type taken from each
 * item's view type, and caches child views in holder tags.
 */
package com.meldelix.chess;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

import java.util.List;

public class FacebookContactAdapter
  extends BaseAdapter
{
  protected List<ContactListItem> allContacts;
  protected final Context context;
  protected  BackgroundTask<String,List<ContactListItem>> searchTask;
  protected String searchQuery;
  private final int tileHeight;
  /**
   * Either the same list as allContacts or a search result, so it may be a different object from
   * allContacts.
   */
  protected List<ContactListItem> displayedContacts;
  
  public FacebookContactAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.tileHeight = this.context.getResources().getDimensionPixelOffset(DimenIds.game_list_item_tile_height);
  }
  
  public int getCount()
  {
    int i;
    // Before setContacts is called, the list reports zero rows.
    if (this.displayedContacts == null) {
      i = 0;
    } else {
      i = this.displayedContacts.size();
    }
    return i;
  }
  
  public ContactListItem getContact(int paramInt)
  {
    return (ContactListItem)this.displayedContacts.get(paramInt);
  }
  
  protected int getItemLayoutId()
  {
    return LayoutResources.facebook_contact_list_item;
  }
  
  public Object getItem(int paramInt)
  {
    return getContact(paramInt);
  }
  
  public int getItemViewType(int paramInt)
  {
    // The adapter relies on this being a ContactRowType ordinal, 0 or 1, within the range given by
    // getViewTypeCount.
    return getContact(paramInt).getViewType();
  }
  
  public long getItemId(int paramInt)
  {
    // Ids are just positions, so they change when filtering changes the list.
    return paramInt;
  }
  
  protected int getSectionLayoutId()
  {
    return LayoutResources.facebook_contact_list_section;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    int i = 0;
    ContactRowType localContactRowType = ContactRowType.fromOrdinal(getItemViewType(paramInt));
    if (paramView == null)
    {
      // Recycled views come from rows of the same view type, so their tag already holds the
      // matching holder.
      if (localContactRowType == ContactRowType.SECTION)
      {
        paramView = View.inflate(this.context, getSectionLayoutId(), null);
        paramView.setTag(new SectionViewHolder(paramView));
      }
      else
      {
        paramView = View.inflate(this.context, getItemLayoutId(), null);
        paramView.setTag(new FriendViewHolder2(paramView));
      }
    }
    ContactListItem localContactListItem = getContact(paramInt);
    // An item with id 0 is the "no results" placeholder row
    if (localContactListItem.getId() == 0L)
    {
      FriendViewHolder2 localFriendViewHolder22 = (FriendViewHolder2)paramView.getTag();
      localFriendViewHolder22.nameView.setText(localContactListItem.getName());
      localFriendViewHolder22.detailView.setVisibility(8);
      localFriendViewHolder22.pictureView.setVisibility(8);
      localFriendViewHolder22.newLabel.setVisibility(8);
    }
    else if (localContactRowType == ContactRowType.SECTION)
    {
      SectionViewHolder localSectionViewHolder = (SectionViewHolder)paramView.getTag();
      localSectionViewHolder.titleView.setText(localContactListItem.getSectionName());
      // The detail text is hidden, though it keeps its space, for addable sections and visible
      // otherwise.
      localSectionViewHolder.detailView.setVisibility(localContactListItem.isAddable() ? View.INVISIBLE : View.VISIBLE);
    }
    else
    {
      FriendViewHolder2 localFriendViewHolder22 = (FriendViewHolder2)paramView.getTag();
      String str1 = localContactListItem.getUserId();
      String str2 = localContactListItem.getSectionTitle();
      localFriendViewHolder22.nameView.setText(localContactListItem.getName());
      localFriendViewHolder22.pictureView.setTag(str1);
      localFriendViewHolder22.detailView.setText(localContactListItem.getDetail());
      localFriendViewHolder22.detailView.setTextColor(this.context.getResources().getColorStateList(localContactListItem.getDetailResId()));
      // A non-empty section title is used as a picture URL; otherwise the picture is looked up
      // from the user id.
      if (!TextUtils.isEmpty(str2))
      {
        localFriendViewHolder22.pictureView.setupForPictureUrl(str2);
      }
      else
      {
        localFriendViewHolder22.pictureView.setupForFacebookId(str1);
      }
      localFriendViewHolder22.pictureView.setBackgroundResource(DrawableResources.fb_image_background);
      localFriendViewHolder22.detailView.setVisibility(View.VISIBLE);
      localFriendViewHolder22.pictureView.setVisibility(View.VISIBLE);
      // i is still 0, so selectable rows show the new label and others hide it with 8.
      localFriendViewHolder22.newLabel.setVisibility(localContactListItem.isSelectable() ? i : 8);
      localFriendViewHolder22.newLabel.setText(this.context.getString(StringIds.facebook_screen_new_friend));
    }
    return paramView;
  }

  public int getViewTypeCount()
  {
    // Two view types, one per ContactRowType constant.
    return ContactRowType.VALUES.length;
  }
  
  public void filterContacts(String paramString, FacebookContactListFragment paramFacebookContactListFragment)
  {
    this.searchQuery = paramString;
    // A null or empty query cancels any running search and shows the full list again without a
    // background task.
    if ((paramString == null) || (paramString.length() == 0))
    {
      if (this.searchTask != null) {
        this.searchTask.cancel(true);
      }
      this.displayedContacts = this.allContacts;
      notifyDataSetChanged();
    }
    else
    {
      if (this.searchTask != null) {
        this.searchTask.cancel(true);
      }
      // Any earlier task is cancelled first, so only the newest query's results are applied by the
      // task's onPostExecute.
      this.searchTask = new ContactSearchTask(this,paramFacebookContactListFragment);
      this.searchTask.executeOnPool(new String[] { paramString });
    }
  }
  
  public boolean isEnabled(int paramInt)
  {
    return true;
  }
  
  public void setContacts(List<ContactListItem> paramList)
  {
    // Sets the lists only; callers must notify the list for the change to show.
    this.allContacts = paramList;
    this.displayedContacts = paramList;
  }
}
