/*
 * Shows the contacts as an alphabetical list with a header row before each first letter, and
 * starts a game with the contact the user taps. onCreate runs buildSections, which stores one
 * Section per letter with its absolute row. onCreateView then attaches a ContactListAdapter that
 * uses this fragment as its data source. The adapter's questions (row count, whether a row is a
 * header, the contact or letter at a row) are all answered from that SparseArray, so buildSections
 * has to run before the list is shown.
 */
package com.meldelix.chess;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.toybox.contacts.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListFragment extends BaseDialogFragment implements ContactListDataSource, AdapterView.OnItemClickListener {
    public ContactListAdapter adapter;
    public boolean fastScrollEnabled;
    public ListView listView;
    public TextView emptyView;
    /**
     * Keyed by the upper-case first letter as a char code, so SparseArray order is letter order;
     * each Section holds its header's absolute row and the contacts under it.
     */
    public final SparseArray<Section> sections = new SparseArray<>();
    public Character[] sectionLetters;

    /**
     * Equality and hashCode use only the header row, so two sections at the same row are equal
     * whatever contacts they hold.
     */
    public static class Section {
        public final int position;
        public final ArrayList<Contact> contacts;

        public Section(final int pPosition, final ArrayList<Contact> pContacts) {
            position = pPosition;
            contacts = pContacts;
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || other.getClass() != getClass()) {
                return false;
            }
            final Section otherSection = (Section) other;
            return position == otherSection.position;

        }

        public int getContactCount() {
            return contacts.size();
        }

        public ArrayList<Contact> getContacts() {
            return contacts;
        }


        public int getPosition() {
            return position;
        }

        @Override
        public int hashCode() {
            return HashCodeUtil.combineHash(23, position);
        }
    }

    @Override
    public boolean isSectionHeader(int pPosition) {
        final int size = sections.size();
        for (int i = 0; i < size; i++) {
            final ContactListFragment.Section section = sections.valueAt(i);
            if (section.getPosition() == pPosition) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the contact at the given list position, which also counts the section rows.
     */
    @Override
    public Contact getContact(final int pPosition) {
        Contact contact = null;

        final int size = sections.size();

        if (size == 0) {
            return null;
        }

        // Header rows carry no contact, so they are rejected with an exception instead of a null
        // result.
        if (isSectionHeader(pPosition)) {
            throw new IllegalArgumentException("pPosition='" + pPosition + "' is a section.");
        }

        Section lastSection = null;

        // Keeps the last section whose header row is at or before pPosition; the early break
        // relies on key order also being ascending row order.
        for (int i = 0; i < size; i++) {
            Section section = sections.valueAt(i);
            final int sectionPosition = section.getPosition();

            if (sectionPosition > pPosition) {
                break;
            }
            lastSection = section;
        }

        if (lastSection == null) {
            return null;
        }

        final int relativePos = pPosition - lastSection.getPosition();

        // The header takes the section's first row, hence the minus one: with A at row 0 and B at
        // row 3, row 4 gives relativePos 1 and index 0 of B's contacts.
        contact = lastSection.getContacts().get(relativePos - 1);

        return contact;
    }

    /**
     * Groups the sorted contacts into sections keyed by their upper-case first letter.
     */
    public final void buildSections() {
        sections.clear();
        List<Contact> contactList = ContactsProvider.getInstance().getContacts(getContext());
        Collections.sort(contactList);
        final int contactListSize = contactList.size();
        final int MAX_UNSCROLLABLE_SIZE = 15;
        // More than 15 contacts switch on the fast scroller that onCreateView reads from this
        // flag.
        if (contactListSize > MAX_UNSCROLLABLE_SIZE) {
            fastScrollEnabled = true;
        }
        // '\0' means no section yet, so the first contact always opens one; a contact with an
        // empty name makes charAt(0) throw.
        char lastChar = '\0';
        int count = 0;
        for (int i = 0; i < contactListSize; i++) {
            final Contact contact = contactList.get(i);
            final char currentChar = Character.toUpperCase(contact.getName().charAt(0));

            // A contact with the same letter as the one before joins the current section and takes
            // the next row.
            if (lastChar != '\0' && currentChar == lastChar) {
                Section section = sections.get(lastChar);
                section.getContacts().add(contact);
                count++;
            } else {
                lastChar = currentChar;
                ArrayList<Contact> contacts = new ArrayList<>();
                contacts.add(contact);
                // count is the next free row: a new section uses a header row and one contact row,
                // so it advances by two; Amy, Ann, Bob give header A at 0, Amy 1, Ann 2, header B
                // at 3, Bob 4.
                Section section = new Section(count, contacts);
                sections.put(lastChar, section);
                count = count + 2;
            }
        }
    }

    public void updateEmptyView() {
        // The adapter is notified first so getCount reflects the current sections before the empty
        // view is shown or hidden.
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the letter of the section at the specified position or
     * <code>null</code> if there are no sections. The position must denote a section.
     *
     * @param pPosition as absolute position
     */
    @Override
    public Character getSectionLetter(final int pPosition) throws IllegalArgumentException {
        final int size = sections.size();

        if (size == 0) {
            return null;
        }

        if (!isSectionHeader(pPosition)) {
            throw new IllegalArgumentException("pPosition='" + pPosition + "' is not a section.");
        }

        for (int i = 0; i < size; i++) {
            Section section = sections.valueAt(i);

            if (section.getPosition() == pPosition) {
                char key = (char) sections.keyAt(i);
                return key;
            }
        }

        return null;
    }

    /**
     * Returns the section array constructed from the set of section-letters
     *
     * @return the array of section
     */
    @Override
    public Character[] getSections() {
        // Filled on the first call and reused afterwards; entries follow SparseArray key order and
        // each equals that section's key.
        if (sectionLetters == null) {
            final int size = sections.size();
            sectionLetters = new Character[size];

            for (int i = 0; i < size; i++) {
                Section section = sections.valueAt(i);
                sectionLetters[i] = Character.toUpperCase(section.getContacts().get(0).getName().charAt(0));
            }
        }

        return sectionLetters;
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        buildSections();
    }


    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup container, final Bundle icicle) {
        final View view = pInflater.inflate(getLayoutResId(), container, false);

        adapter = new ContactListAdapter(getContext());
        adapter.setDataSource(this);
        listView = (ListView) view.findViewById(com.meldelix.wfframework.R.id.contact_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setFastScrollEnabled(isFastScrollEnabled());
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        updateEmptyView();

        return view;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pPosition, final long id) {
        // getContact throws for a header row and returns null when there are no sections, and that
        // result goes straight to onContactClicked.
        final Contact contact = getContact(pPosition);
        onContactClicked(contact);
    }

    @Override
    public int getItemCount() {
        // One row per section header plus one per contact: Amy, Ann, Bob give 2 + 3 = 5 rows.
        final int contactListSize = sections.size();
        int itemCount = contactListSize;

        for (int i = 0; i < contactListSize; i++) {
            Section section = sections.valueAt(i);
            itemCount += section.getContactCount();
        }

        return itemCount;
    }

    @Override
    public int getSectionPosition(Character sectionLetter) {
        // The Character is unboxed to the int key; a letter with no section gives row 0.
        Section section = sections.get(sectionLetter);
        return section != null ? section.getPosition() : 0;
    }

    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public int getLayoutResId() {
        return com.meldelix.wfframework.R.layout.contact_list;
    }

    public void onContactClicked(final Contact pContact) {
        ContactGameStarter.start(ContactListFragment.this, pContact, true);
    }
}
