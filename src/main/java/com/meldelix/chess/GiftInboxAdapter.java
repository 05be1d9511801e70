/*
 * Lists the gift inbox's app requests and keeps a set of the ones the user has selected.
 * GiftLoadTask puts in each new list, then drops selections no longer in it. Each row shows the
 * sender's image, a check mark if selected, and two lines of text.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An adapter for the gift inbox's app requests
 */
public class GiftInboxAdapter extends BaseAdapter {

    /**
     * GiftLoadTask replaces this list as a whole; the adapter itself never adds to it or removes
     * from it.
     */
    protected List<AppRequest> gifts = new ArrayList<AppRequest>();

    /**
     * Selection membership relies on AppRequest equality, so an equal request in a reloaded list
     * stays selected.
     */
    protected Set<AppRequest> selectedGifts = new HashSet<AppRequest>();
    protected final Context context;

    public GiftInboxAdapter(final Context context) {
        super();
        this.context = context;
    }

    private BackgroundTask<Void, List<AppRequest>> loadTask;
    public void loadGifts(final List<AppRequest> gifts, Runnable onLoaded) {
        // Any task from an earlier call is cancelled before the new one starts.
        if(loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new GiftLoadTask(this, gifts, onLoaded);
        loadTask.execute();
    }

    /**
     * Removes gifts from the selected set that are no longer in the list of gifts
     */
    final void removeStaleSelections() {
        // Find any removed gifts
        final Set<AppRequest> removedGifts = new HashSet<AppRequest>();
        // Stale entries are gathered into a separate set first, because removing from
        // selectedGifts while iterating it would throw ConcurrentModificationException.
        for(final AppRequest appRequest : selectedGifts) {
            if(!gifts.contains(appRequest)) {
                removedGifts.add(appRequest);
            }
        }

        // Remove them from selected gifts
        selectedGifts.removeAll(removedGifts);
    }

    public void setAllSelected(boolean allSelected) {
        if(allSelected) {
            // Adding every gift to a set keeps duplicates out, so calling this twice leaves the
            // selection unchanged.
            selectedGifts.addAll(gifts);
        } else {
            selectedGifts.clear();
        }
        notifyDataSetChanged();
    }

    public List<AppRequest> getSelectedGifts() {
        // A new list is returned, so callers cannot change the selection through it; its order
        // follows the HashSet, not the inbox.
        return new ArrayList<AppRequest>(selectedGifts);
    }

    public boolean isAllSelected() {
        // An empty inbox counts as all selected, since 0 is at least 0.
        return selectedGifts.size() >= gifts.size();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return getGift(i);
    }

    public AppRequest getGift(int index) {
        return gifts.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        GiftInboxViewHolder viewHolder = null;
        // A row is inflated and its holder built only when no recycled view is given; a recycled
        // view brings its holder as its tag.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(getLayoutResId(), viewGroup, false);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        if(viewHolder == null) {
            viewHolder = (GiftInboxViewHolder) convertView.getTag();
        }
        final AppRequest appRequest = getGift(position);
        bindProfileImage(appRequest, viewHolder.profileImage);
        bindCheckbox(appRequest, viewHolder.checkbox, selectedGifts.contains(appRequest));
        bindDetails(appRequest, viewHolder.details, viewHolder.detailsSecondary);
        return convertView;
    }

    protected GiftInboxViewHolder createViewHolder(View convertView) {
        return new GiftInboxViewHolder(this, convertView);
    }

    protected int getLayoutResId() {
        return LayoutResources.gift_inbox_cell;
    }

    /**
     * Binds an AppRequest to the specified ProfileImageView
     *
     * @param appRequest        The AppRequest to bind
     * @param imageView         The image view to bind to
     */
    protected void bindProfileImage(AppRequest appRequest, ProfileImageView imageView) {
        imageView.setupForFacebookId(appRequest.getFacebookId());
    }

    protected void bindCheckbox(AppRequest appRequest, ImageView checkbox, boolean checked) {
        if(checked) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check mark's space, so the row text does not shift when
            // selection changes.
            checkbox.setVisibility(View.INVISIBLE);
        }
    }

    protected void bindDetails(AppRequest appRequest, TextView details, TextView detailsSecondary) {
        details.setText(appRequest.getTitle());
        detailsSecondary.setText(appRequest.getSubtitle());
    }

    /**
     * The data set is not notified here, so the caller must refresh the list to show the new check
     * state.
     */
    public void toggleSelection(final int position) {
        final AppRequest appRequest = getGift(position);
        if(selectedGifts.contains(appRequest)) {
            selectedGifts.remove(appRequest);
        } else {
            selectedGifts.add(appRequest);
        }
    }
}
