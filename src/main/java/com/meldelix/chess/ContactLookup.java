package com.meldelix.chess;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.meldelix.toybox.contacts.Contact;

/**
 * Finds an address-book contact from the last segment of the URI the system contact picker
 * returns: a lookup key, or (content://.../contacts/&lt;id&gt;) the contact id itself.
 */
public class ContactLookup {
    private static final ContactLookup instance = new ContactLookup();

    public static ContactLookup getInstance() {
        return instance;
    }

    /** The contact with its phone numbers and email addresses, or null when there is none. */
    public Contact findByLookupKey(ContentResolver resolver, String lookupKey) {
        if (lookupKey == null) {
            return null;
        }
        String contactId = lookupKey;
        try {
            Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID},
                    ContactsContract.Contacts.LOOKUP_KEY + " = ?", new String[]{lookupKey}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        contactId = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return ContactsProvider.getInstance().getContact(resolver, contactId);
    }
}
