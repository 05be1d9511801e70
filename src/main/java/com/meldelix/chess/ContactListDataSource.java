/*
 * Position-indexed view of a sectioned contact list, which ContactListAdapter reads for counts,
 * headers, section letters, section positions and contacts.
 */
package com.meldelix.chess;

import com.meldelix.toybox.contacts.Contact;

public interface ContactListDataSource {
    int getItemCount();

    int getSectionPosition(Character ch);

    Contact getContact(int i);

    Character getSectionLetter(int i);

    boolean isEmpty();

    boolean isSectionHeader(int i);

    Character[] getSections();
}
