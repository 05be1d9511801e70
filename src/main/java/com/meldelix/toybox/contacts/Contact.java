/*
 * Holds one address-book entry (id, display name, phone numbers and e-mail addresses) that can be
 * sorted, compared and sent through an Android Parcel. Ordering, equality and hashing all use only
 * the name, ignoring case, so two entries with different ids but the same name count as equal. The
 * Parcel constructor reads the fields back in the order writeToParcel wrote them.
 */
package com.meldelix.toybox.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.chess.HashCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Object for storing contacts from users address book
 */
public class Contact implements Parcelable, Comparable<Contact> {

    /**
     * Only the name takes part in compareTo, equals and hashCode; the id, numbers and addresses
     * are carried along but never compared.
     */
    public String contactId;
    public String name;
    public List<String> phoneNumbers;
    public List<String> emailAddresses;

    public Contact(String contactId, String name) {
        this.contactId = contactId;
        this.name = name;
        this.phoneNumbers = new ArrayList<String>(0);
        this.emailAddresses = new ArrayList<String>(0);
    }

    /**
     * Lists passed in are stored as given, so later changes by the caller show up here; a null
     * list becomes an empty list, so the getters never return null from this constructor.
     */
    public Contact(String contactId, String name, List<String> phoneNumbers, List<String> emailAddresses) {
        this.contactId = contactId;
        this.name = name;
        if(phoneNumbers != null) {
            this.phoneNumbers = phoneNumbers;
        } else {
            this.phoneNumbers = new ArrayList<String>(0);
        }
        if(emailAddresses != null) {
            this.emailAddresses = emailAddresses;
        } else {
            this.emailAddresses = new ArrayList<String>(0);
        }
    }

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<String> getEmailAddresses() {
        return emailAddresses;
    }

    @Override
    public int compareTo(Contact contact2) {
        // Case-insensitive, so "anna" and "Anna" compare as 0 and sort together.
        return this.name.compareToIgnoreCase(contact2.getName());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || other.getClass() != this.getClass()) {
            return false;
        }

        Contact contact2 = (Contact) other;
        // Equal exactly when compareTo gives 0, keeping equals consistent with the
        // case-insensitive ordering.
        if (this.compareTo(contact2) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 23;
        // Lower-casing the name before hashing keeps hashCode consistent with equals: "Anna" and
        // "ANNA" are equal and so must hash the same.
        result = HashCodeUtil.hashObject(result, this.name.toLowerCase());
        return result;
    }

    @Override
    public String toString() {
        return this.name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order (id, name, phones, emails) is the read order the Parcel constructor
        // expects; changing one without the other mixes up the fields.
        parcel.writeString(this.contactId);
        parcel.writeString(this.name);
        parcel.writeStringList(this.phoneNumbers);
        parcel.writeStringList(this.emailAddresses);
    }

    /**
     * Rebuilds a contact from writeToParcel's output, filling fresh lists from the two string
     * lists.
     */
    public Contact(Parcel in) {
        this.contactId = in.readString();
        this.name = in.readString();
        this.phoneNumbers = new ArrayList<String>();
        in.readStringList(this.phoneNumbers);
        this.emailAddresses = new ArrayList<String>();
        in.readStringList(this.emailAddresses);

    }

    /**
     * Lets Android recreate contacts and contact arrays when unparcelling.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int i) {
            return new Contact[i];
        }
    };

}
