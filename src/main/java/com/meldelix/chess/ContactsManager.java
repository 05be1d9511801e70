package com.meldelix.chess;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches the phone's contacts (their phone numbers and email addresses) with the game's users, and
 * keeps the users found in the user cache, so that they show up as people the player knows.
 */
public class ContactsManager {
    private static final ContactsManager instance = new ContactsManager();

    private boolean refreshing = false;
    private final List<WFUser> contacts = new ArrayList<>();

    public static ContactsManager getInstance() {
        return instance;
    }

    /** Starts a match of the current contacts; a refresh still running makes this do nothing. */
    public synchronized void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        final Context context = WFApplication.getInstance().getApplicationContext();
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                List<String> phones = new ArrayList<>();
                List<String> emails = new ArrayList<>();
                try {
                    readColumn(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.NUMBER, phones);
                    readColumn(context, ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.ADDRESS, emails);
                } catch (SecurityException e) {
                    // no permission to read the contacts: nothing to match
                }
                if (phones.isEmpty() && emails.isEmpty()) {
                    finished();
                    return null;
                }
                ManagerLocator.getApiClient().getUsersByRelation(context, emails, phones, new RequestCallback<List<WFUser>>() {
                    @Override
                    public void onSuccess(int requestId, List<WFUser> users) {
                        if (users != null) {
                            for (WFUser user : users) {
                                ManagerLocator.getUserManager().cacheUser(user);
                                if (!contacts.contains(user)) {
                                    contacts.add(user);
                                }
                            }
                        }
                        finished();
                    }

                    @Override
                    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
                        finished();
                    }
                }, ThreadMode.BackgroundThread);
                return null;
            }
        }.execute();
    }

    /** The users matched with the phone's contacts so far. */
    public synchronized List<WFUser> getContacts() {
        return new ArrayList<>(contacts);
    }

    private synchronized void finished() {
        refreshing = false;
    }

    private static void readColumn(Context context, android.net.Uri uri, String column, List<String> into) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String value = cursor.getString(0);
                if (value != null && !value.isEmpty() && !into.contains(value)) {
                    into.add(value);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
