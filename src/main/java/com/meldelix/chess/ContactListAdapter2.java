/*
 * Feeds a list view with contacts that can be picked for SMS invites. Each row shows a name, a
 * number, a photo and a checkbox. The checkbox state is read from a shared ContactInviter and not
 * stored here, so selecting or clearing every contact only updates that state and asks the list to
 * redraw. The checkbox and row click listeners work through this adapter's selection state and
 * toggle listener.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter2 extends BaseAdapter {
   private Context context;
   private List<InviteContact> invites = new ArrayList<InviteContact>();
   /**
    * Package-visible so CheckBoxClickListener can reach it; that class checks it for null.
    */
   InviteToggleListener listener;
   /**
    * Owns the checked state of every contact; the rows only mirror it.
    */
   ContactInviter selectionState;

   public ContactListAdapter2(Context passedContext, InviteToggleListener passedListener,
         ContactInviter passedSelectionState) {
      this.context = passedContext;
      this.listener = passedListener;
      this.selectionState = passedSelectionState;
   }

   /**
    * Change the list of contacts shown by this adapter.
    */
   public void setInvites(List<InviteContact> passedInvites) {
      // The list is stored as passed. The caller must call notifyDataSetChanged afterwards, as
      // LoadContactsTask does.
      invites = passedInvites;
   }

   /**
    * Checks all invites.
    */
   public void selectAll() {
      // Only the shared state changes here; the redraw below makes visible rows pick up the new
      // state.
      for (InviteContact invite : invites) {
         selectionState.selectContact(invite);
      }
      notifyDataSetChanged();
   }

   /**
    * Unchecks all invites.
    */
   public void deselectAll() {
      for (InviteContact invite : invites) {
         selectionState.deselectContact(invite);
      }
      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return invites.size();
   }

   @Override
   public Object getItem(int position) {
      return invites.get(position);
   }

   @Override
   public long getItemId(int position) {
      // Every row reports the same id, 0.
      return 0;
   }

   /**
    * Overridable, so a subclass can supply another row layout that uses the same view ids.
    */
   protected int getItemLayoutResource() {
      return LayoutResources.sms_invite_list_item;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ContactViewHolder contactHolder = null;
      // Views are inflated, and the holder and listeners set up, only when no recycled row is
      // given. A recycled row reuses the holder stored in its tag.
      if (convertView == null) {
         LayoutInflater inflater = LayoutInflater.from(context);
         convertView = inflater.inflate(getItemLayoutResource(), null);
         contactHolder = new ContactViewHolder();
         contactHolder.nameView = (TextView)convertView.findViewById(ViewIds2.sms_invite_listitem_name);
         contactHolder.checkBox = (CheckBox)convertView.findViewById(ViewIds2.sms_invite_listitem_check);
         contactHolder.photo = (ImageView)convertView.findViewById(ViewIds2.sms_invite_listitem_photo);
         contactHolder.numberView = (TextView)convertView.findViewById(ViewIds2.sms_invite_listitem_number);

         // Set a click listener on the checkbox to toggle its contact.
         contactHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
         // Toggle the checkbox when its row is clicked.
         convertView.setOnClickListener(new RowClickListener(this));

         convertView.setTag(contactHolder);
      } else {
         contactHolder = (ContactViewHolder)convertView.getTag();
      }
      InviteContact contact = invites.get(position);
      // For a null entry the row's views are left as they were.
      if (contact != null) {
         contactHolder.nameView.setText(contact.getName());
         contactHolder.numberView.setText(contact.getPhoneNumber());
         // The checkbox's state is maintained by the selection state.
         contactHolder.checkBox.setChecked(selectionState.isSelected(contact));
         // Associate the checkbox with the contact.
         contactHolder.checkBox.setTag(contact);
         // Set a default photo first.
         contactHolder.photo.setImageDrawable(context.getResources().getDrawable(
               DrawableResources.settings_list_item_user_account_settings));
         // Then, if the contact has a photo, set it instead.
         Bitmap bitmap = null;
         if (contact.getPhotoUri() != null) {
            try {
               // Any exception while decoding is swallowed, which leaves bitmap null.
               bitmap = MediaStore.Images.Media.getBitmap(
                     context.getContentResolver(), contact.getPhotoUri());
            } catch (Exception e) {
            }
         }
         // The default drawable stays when there is no photo uri or decoding failed.
         if (bitmap == null) {
            contactHolder.photo.setImageDrawable(context.getResources().getDrawable(
                  DrawableResources.settings_list_item_user_account_settings));
         } else {
            contactHolder.photo.setImageBitmap(bitmap);
         }
      }
      return convertView;
   }
}
