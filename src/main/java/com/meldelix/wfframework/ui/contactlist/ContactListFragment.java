package com.meldelix.wfframework.ui.contactlist;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.ContactGameStarter;
import com.meldelix.chess.ContactListAdapter;
import com.meldelix.chess.ContactListDataSource;
import com.meldelix.chess.ContactSection;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.ViewIds2;
import com.meldelix.toybox.contacts.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Fragment that displays the device user's phone contacts.
 *
 * @see ContactListActivity
 */
public class ContactListFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener, ContactListDataSource {

    /**
     * Rows are numbered with one header row per section, followed by that section's contacts.
     */
    private ListView listView;
    private ContactListAdapter adapter;
    private final SparseArray<ContactSection> sections = new SparseArray<>();
    private TextView emptyView;

    private Character[] sectionHeaders;

    private boolean fastScroll;

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // Sections must exist before onCreateView, because the adapter reads them through this
        // data source.
        buildSections();
    }

    @Override
    public View onCreateView(LayoutInflater pLayoutInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View rootView = pLayoutInflater.inflate(getLayoutResId(), pContainer, false);
        adapter = new ContactListAdapter(getContext());

        adapter.setDataSource(this);

        listView = (ListView) rootView.findViewById(ViewIds2.contact_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        // isEmpty returns the fastScroll flag, so fast scrolling is on only when buildSections
        // counted more than FAST_SCROLL_STARTING_AMOUNT contacts.
        listView.setFastScrollEnabled(isEmpty());

        emptyView = (TextView) rootView.findViewById(android.R.id.empty);

        // The adapter already has rows at this point, so the empty view can be set up front.
        refreshEmptyState();

        return rootView;
    }

    protected int getLayoutResId() {
        return LayoutResources.contact_list;
    }

    @Override
    public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pIgnored) {
        Contact contact = getContact(pPosition);
        openContact(contact);
    }

    /**
     * Gets the Contact at a position in the adapter.
     *
     * @param position The position in the adapter.
     *
     * @return The contact at that position, or null if the contact does not exist.
     */
    @Override
    public Contact getContact(int position) {
        int sectionCount = sections.size();
        // With no contacts, every position maps to null rather than throwing.
        if (sectionCount == 0) {
            return null;
        }

        if (isSectionHeader(position)) {
            throw new IllegalArgumentException("pPosition='" + position + "' is a section.");
        }

        // Keeps the last section whose header row is at or before the position. Stopping early
        // only works if sections in key order also have rising group ids.
        ContactSection section = null;
        for (int i = 0; i < sectionCount; ++i) {
            ContactSection potential = sections.valueAt(i);
            if (potential.getGroupId() > position) {
                break;
            } else {
                section = potential;
            }
        }

        if (section == null) {
            return null;
        }

        // Example: with header A at 0, Al at 1, Amy at 2 and header B at 3, position 4 gives index
        // 4 - 3 - 1 = 0, which is Bo.
        return (Contact) section.getContacts().get(position - section.getGroupId() - 1);
    }

    /**
     * Gets the number of items in the adapter.
     *
     * @return the number of items in the adapter.
     */
    @Override
    public int getItemCount() {
        // Starts at one header row per section and then adds each section's contacts. For A(2) and
        // B(1) that is 2 + 3 = 5.
        int count = sections.size();
        int group = count;
        for (int i = 0; i < group; ++i) {
            count += sections.valueAt(i).getContactCount();
        }

        return count;
    }

    /**
     * Gets the header display text for a section position.
     *
     * @param pPosition The adapter position of the section header.
     * @return The header text.
     *
     * @throws IllegalArgumentException If the pPosition is not associated with a section header.
     */
    @Override
    public Character getSectionLetter(int pPosition) {
        int sectionCount = sections.size();
        if (sectionCount == 0) {
            return null;
        }

        if (!isSectionHeader(pPosition)) {
            throw new IllegalArgumentException("pPosition='" + pPosition + "' is not a section.");
        }

        for (int i = 0; i < sectionCount; ++i) {
            ContactSection section = sections.valueAt(i);
            if (section.getGroupId() == pPosition) {
                // The section keys are the uppercased first letters, so the key converted back to
                // a char is the header letter.
                return (char) sections.keyAt(i);
            }
        }

        return null;
    }

    /**
     * Returns true if the pPosition is associated with a section header.
     *
     * @param pPosition The position to query.
     */
    @Override
    public boolean isSectionHeader(int pPosition) {
        int count = sections.size();
        for (int i = 0; i < count; ++i) {
            if (sections.valueAt(i).getGroupId() == pPosition) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true if there are enough contacts to enable fast scrolling.
     */
    @Override
    public boolean isEmpty() {
        return fastScroll;
    }

    /**
     * Gets the list of headers (section indices) to display in the ListView via fast scrolling.
     */
    @Override
    public Character[] getSections() {
        // Built once and then reused. Each section is created with a contact, so get(0) is never
        // done on an empty list.
        if (sectionHeaders == null) {
            int count = sections.size();
            sectionHeaders = new Character[count];
            for (int i = 0; i < count; ++i) {
                ContactSection section = sections.valueAt(i);
                List<Contact> contacts = section.getContacts();
                Contact contact = contacts.get(0);
                Character header = Character.toUpperCase(contact.getDisplayName().charAt(0));

                sectionHeaders[i] = header;
            }
        }

        return sectionHeaders;
    }

    /**
     * Gets the adapter position that a certain header should scroll to.
     *
     * @param pHeader The header character.
     */
    @Override
    public int getSectionPosition(Character pHeader) {
        ContactSection section = sections.get(pHeader.charValue());

        // A letter with no section scrolls to position 0.
        return section != null ? section.getGroupId() : 0;
    }

    /**
     * Refreshes the adapter first, then shows the empty view only when it reports no rows.
     */
    public void refreshEmptyState() {
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void openContact(Contact pContact) {
        // The true flag is passed unchanged to ContactGameStarter.start.
        ContactGameStarter.start(this, pContact, true);
    }

    /**
     * Builds the sectioned ListView data structure. The first Contact in a section header is used
     * to name the section.
     */
    private void buildSections() {
        sections.clear(); // prepare for rebuild

        List<Contact> contacts = ServiceLocator.getContactProvider().getContacts(getContext());

        // Sorting puts contacts that share a first letter next to each other, so each letter forms
        // one contiguous run.
        Collections.sort(contacts);

        int contactCount = contacts.size();

        // The flag is only ever set to true here. 15 contacts is not enough; 16 or more is.
        if (contactCount > FAST_SCROLL_STARTING_AMOUNT) {
            fastScroll = true;
        }

        int currentGroupId = 0;

        // '\0' means no section has been started yet, so the first contact always opens a new
        // section.
        char lastChar = '\0';

        for (int i = 0; i < contactCount; ++i) {
            Contact contact = contacts.get(i);
            // An empty display name makes charAt(0) throw.
            char firstChar = Character.toUpperCase(contact.getDisplayName().charAt(0));

            if (lastChar != '\0' && firstChar == lastChar) {
                ContactSection lastSection = sections.get(lastChar);

                lastSection.getContacts().add(contact);

                // A further contact in the same section takes one row.
                currentGroupId++;
            } else {
                ArrayList<Contact> group = new ArrayList<Contact>();
                group.add(contact);

                ContactSection section = new ContactSection(currentGroupId, group);
                sections.put(firstChar, section);

                // A new section takes two rows, its header and its first contact. Example: Al,
                // Amy, Bo gives header A at 0 and header B at 3.
                currentGroupId += 2;
            }

            lastChar = firstChar;
        }
    }

    // Misc Constants
    private static final int FAST_SCROLL_STARTING_AMOUNT = 15;

}
