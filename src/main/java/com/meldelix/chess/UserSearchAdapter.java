/*
 * List adapter over the user list held by a UserSearchFragment, building each row from the
 * user_search_cell layout and a view holder that the fragment creates. getView picks one of three
 * row styles: a magnifying-glass row for a user with id 0, a letter tile when the user has neither
 * a valid Facebook id nor, with Google enabled, a Google id, and otherwise a profile image loaded
 * from ProfileData.
 */
package com.meldelix.chess;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.user.UserSearchFragment;

public class UserSearchAdapter extends BaseAdapter {
    final UserSearchFragment fragment;

    public UserSearchAdapter(final UserSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return fragment.getUsers() == null ? 0 : fragment.getUsers().size();
    }

    public WFUser getUser(int position) {
        return fragment.getUsers().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(fragment.getContext(), LayoutResources.user_search_cell, null);
            // A recycled row keeps the holder stored in its tag, so only new rows create one.
            convertView.setTag(fragment.createViewHolder(convertView));
        }
        UserViewHolder viewHolder = (UserViewHolder) convertView.getTag();
        final WFUser wfUser = getUser(position);
        final boolean hasFacebookId = wfUser != null && wfUser.hasValidFacebookId();
        final boolean hasGoogleId = WFApplication.getInstance().getSessionManager().isGoogleEnabled() && !TextUtils.isEmpty(wfUser.getGoogleId());

        viewHolder.detail.setVisibility(wfUser != null && wfUser.hasValidFacebookId() ? View.VISIBLE : View.GONE);
        // Visibilities are reset before the branches below because rows are reused and may still
        // show an earlier user's state.
        viewHolder.letter.setVisibility(View.VISIBLE);
        viewHolder.magnifyingGlass.setVisibility(View.GONE);

        // A user id of 0 gets the magnifying-glass row, with the letter hidden and no image.
        if (wfUser.getUserId() == 0) {
            viewHolder.name.setText(wfUser.getName());
            viewHolder.magnifyingGlass.setVisibility(View.VISIBLE);
            viewHolder.image.setBackgroundResource(fragment.getLetterTileResId());
            viewHolder.letter.setVisibility(View.GONE);
            viewHolder.image.setImageBitmap(null);
        } else {
            // We don't have fb id nor google id
            if (!hasFacebookId && !hasGoogleId) {
                viewHolder.name.setText(wfUser.getName());
                viewHolder.image.setBackgroundResource(fragment.getLetterTileResId());
                // The tile shows the first character of the name in upper case, so "bob" gives
                // "B".
                viewHolder.letter.setText(wfUser.getName().substring(0, 1).toUpperCase());
                viewHolder.image.setImageBitmap(null);
            } else {
                viewHolder.name.setText(wfUser.getName());
                viewHolder.detail.setText(wfUser.getFacebookName());
                viewHolder.letter.setText("");
                // ProfileData leaves its fields unset when this user is the active user.
                viewHolder.image.setupWithProfileData(new ProfileData(wfUser.getUserId(), wfUser.getFacebookId(), wfUser.getGoogleImageUrl()));
                viewHolder.image.setBackgroundResource(DrawableResources.fb_image_background);
            }
        }
        return convertView;
    }
}
