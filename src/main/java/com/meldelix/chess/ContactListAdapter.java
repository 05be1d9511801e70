/*
 * Adapts a ContactListDataSource into list rows of three kinds: section-letter headers, contact
 * names, and an empty view when there are no contacts. Row kind, enabled state, view binding and
 * fast-scroll section lookup all read the data source, so setDataSource must be called before the
 * list asks for rows; only getCount checks it for null.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private ContactListDataSource dataSource;

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    public void setDataSource(ContactListDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        // Returns 0 without a data source, so the list requests no rows until one is set.
        return dataSource == null ? 0 : dataSource.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean empty = this.dataSource.isEmpty();
        boolean sectionHeader = this.dataSource.isSectionHeader(position);
        // A given convertView is reused as it is; a newly inflated view stores its TextView as a
        // tag under tag_view_holder, so later binds read the label without findViewById.
        if (convertView != null) {
            // An empty-state view has no label to bind, so a reused one is returned untouched.
            if (sectionHeader && empty) {
                return convertView;
            }
        } else if (sectionHeader) {
            // For an empty source, a header position inflates the empty view and returns it
            // unbound.
            if (empty) {
                convertView = View.inflate(this.context, LayoutResources.empty_view, null);
                return convertView;
            }
            convertView = View.inflate(this.context, LayoutResources.contact_list_section, null);
            TextView label = (TextView) convertView.findViewById(ViewIds2.contact_list_section_title);
            convertView.setTag(IntegerIds.tag_view_holder,label);
        } else {
            convertView = View.inflate(this.context, LayoutResources.contact_list_item, null);
            TextView nameLabel = (TextView) convertView.findViewById(ViewIds2.contact_list_item_name);
            convertView.setTag(IntegerIds.tag_view_holder, nameLabel);
        }
        // Header rows show the section letter as a one-character string, for example 'B' becomes
        // "B"; other rows show the contact's name. A view without the tag is left unbound.
        if (sectionHeader) {
            TextView sectionLabel = (TextView) convertView.getTag(IntegerIds.tag_view_holder);
            if (sectionLabel != null) {
                sectionLabel.setText(String.valueOf(this.dataSource.getSectionLetter(position).charValue()));
            }
        } else {
            TextView titleLabel = (TextView) convertView.getTag(IntegerIds.tag_view_holder);
            if (titleLabel != null) {
                titleLabel.setText(this.dataSource.getContact(position).getName());
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the empty state when the source has no items, 0 is a header and 1 is a
        // contact, which matches the count of 3 above.
        return this.dataSource.getItemCount() == 0 ? 2 : this.dataSource.isSectionHeader(position) ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only contact rows are enabled; headers, and every row when the source is empty, cannot
        // be clicked.
        return this.dataSource.getItemCount() != 0 && !this.dataSource.isSectionHeader(position);
    }

    @Override
    public int getPositionForSection(int section) {
        // A section index past the end falls back to the first section's position, or 0 when there
        // are no sections; for example, with sections [A, B] index 5 maps to the position of A.
        if (this.dataSource.getSections().length <= section) {
            if (this.dataSource.getSections().length > 0) {
                return this.dataSource.getSectionPosition(this.dataSource.getSections()[0]);
            }
            return 0;
        }
        return this.dataSource.getSectionPosition(this.dataSource.getSections()[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        char contactPrefix;
        // A header uses its own letter and a contact the first character of its name. The letter
        // is then matched against the sections ignoring case, so "bob" with sections [A, B] gives
        // 1, and an unmatched letter gives 0.
        if (this.dataSource.isSectionHeader(position)) {
            contactPrefix = this.dataSource.getSectionLetter(position).charValue();
        } else {
            contactPrefix = this.dataSource.getContact(position).getName().charAt(0);
        }
        int section = 0;
        for (Character letter : this.dataSource.getSections()) {
            if (Character.toLowerCase(letter.charValue()) == Character.toLowerCase(contactPrefix)) {
                return section;
            }
            section++;
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return this.dataSource.getSections();
    }
}
