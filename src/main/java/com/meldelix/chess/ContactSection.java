/*
 * Groups a list of contacts under an integer group id. Equality and hash code use only the group
 * id, so two sections with the same id but different contacts count as equal in sets and maps.
 */
package com.meldelix.chess;

import com.meldelix.toybox.contacts.Contact;

import java.util.ArrayList;

public class ContactSection {
    private final int groupId;
    private final ArrayList<Contact> contacts;

    public ContactSection(int groupId, ArrayList<Contact> contacts) {
        this.groupId = groupId;
        this.contacts = contacts;
    }

    public int getGroupId() {
        return this.groupId;
    }

    /**
     * Returns the held list itself, so changes made through it change this section and its count.
     */
    public ArrayList<Contact> getContacts() {
        return this.contacts;
    }

    public int getContactCount() {
        return this.contacts.size();
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(23, this.groupId);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return this.groupId == ((ContactSection) other).groupId;
    }
}
