package com.meldelix.chess;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.meldelix.toybox.contacts.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's address book: the contacts with a name, each with its phone numbers and email
 * addresses. Without permission to read the contacts it finds none.
 */
public class ContactsProvider {
    private static final ContactsProvider instance = new ContactsProvider();

    public static ContactsProvider getInstance() {
        return instance;
    }

    public List<Contact> getContacts(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Map<String, Contact> contacts = new LinkedHashMap<String, Contact>();
        try {
            readNames(resolver, null, null, contacts);
            readDetails(resolver, null, null, contacts);
        } catch (SecurityException e) {
            // no permission to read the contacts
        }
        return new ArrayList<Contact>(contacts.values());
    }

    /**
     * The contact with this id, read again with its current details, or null when the address book
     * no longer has it.
     */
    public Contact getContact(ContentResolver resolver, String contactId) {
        Map<String, Contact> contacts = new LinkedHashMap<String, Contact>();
        try {
            readNames(resolver, ContactsContract.Contacts._ID + " = ?", new String[]{contactId}, contacts);
            readDetails(resolver, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, contacts);
        } catch (SecurityException e) {
            return null;
        }
        return contacts.get(contactId);
    }

    private static void readNames(ContentResolver resolver, String selection, String[] args, Map<String, Contact> into) {
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, selection, args, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String name = cursor.getString(1);
                if (id != null && name != null && name.length() > 0) {
                    into.put(id, new Contact(id, name));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** Adds the phone numbers and email addresses of the contacts already read. */
    private static void readDetails(ContentResolver resolver, String selection, String[] args, Map<String, Contact> into) {
        if (into.isEmpty()) {
            return;
        }
        readColumn(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER, selection, args, into, true);
        readColumn(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactsContract.CommonDataKinds.Email.ADDRESS, selection, args, into, false);
    }

    private static void readColumn(ContentResolver resolver, android.net.Uri uri, String column, String selection,
                                   String[] args, Map<String, Contact> into, boolean phones) {
        // Phone and Email rows both name their contact in the CONTACT_ID column of the data table.
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, column},
                selection, args, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                Contact contact = into.get(cursor.getString(0));
                String value = cursor.getString(1);
                if (contact == null || value == null || value.length() == 0) {
                    continue;
                }
                List<String> values = phones ? contact.getPhoneNumbers() : contact.getEmailAddresses();
                if (!values.contains(value)) {
                    values.add(value);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
