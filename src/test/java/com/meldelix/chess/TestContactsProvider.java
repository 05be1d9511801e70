package com.meldelix.chess;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * Test data: the phone's contacts. Robolectric has no contacts provider, so a test registers this
 * one under ContactsContract's authority; it answers the phone-number rows it was given, and no
 * other rows (no photos).
 */
public class TestContactsProvider extends ContentProvider {
    private final MatrixCursor phones = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});

    /** Registers the contacts, given as name, number, name, number...; contact ids count from 1. */
    public static void register(String... namesAndNumbers) {
        TestContactsProvider provider = Robolectric.buildContentProvider(TestContactsProvider.class).create(ContactsContract.AUTHORITY).get();
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            provider.phones.addRow(new Object[] {i / 2 + 1, namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return uri.equals(Phone.CONTENT_URI) ? phones : new MatrixCursor(new String[] {ContactsContract.Data._ID});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
