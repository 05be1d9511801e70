/*
 * Loads device phone contacts whose numbers carry a listed area code, tracks which of them the
 * user selects, and sends them an invite text. getContacts loads the list lazily from the contacts
 * provider, the select and deselect calls fill a set, and sendInvites delivers the body to every
 * selected number. Delivery goes either straight through SmsManager or by opening the messaging
 * app with all numbers prefilled.
 */
package com.meldelix.chess;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactInviter {
	/**
	 * Membership depends on InviteContact equality, so two equal contact objects count as one
	 * selection.
	 */
	private Set<InviteContact> selectedContacts = new HashSet<InviteContact>();
	private List<InviteContact> contacts ;
	/**
	 * Built once per class load and shared by every inviter.
	 */
	private static final Set<Integer> areaCodes = new AreaCodeSet();
	
	public ContactInviter(){
		contacts = new ArrayList<InviteContact>();
	}
	
	public void selectContact(InviteContact contact){
		// add returns false for a contact that is already selected, so the event is only tracked
		// for a new selection.
		if(selectedContacts.add(contact))
			ServiceLocator.getTracker().trackEvent("flows", "ftue", "sms", "select", "click", null, null, null, false);
	}
	public void deselectContact(InviteContact contact){
		selectedContacts.remove(contact);
	}
	public boolean isAllSelected(){
		// Compares counts only; with both lists empty this returns true.
		return contacts.size() == selectedContacts.size();
	}
	public boolean isSelected(InviteContact contact){
		return selectedContacts.contains(contact);
	}
	public Set<InviteContact> getSelectedContacts(){
		// Returns the live set, so the caller's changes alter what sendInvites will send.
		return selectedContacts;
	}
	
	public void sendInvites(Context context,boolean sendFromMessageApp,String body){
		if(sendFromMessageApp)
			sendViaSmsApp(context,body);
		else
			sendSms(context, body);
	}
    /**
     * The body is split once, and then every part goes to every selected number. For example, two
     * parts and three contacts make six sendTextMessage calls. Both PendingIntents are shared by
     * all of the sends, and the success toast is shown after the loop no matter what happens to
     * the messages afterwards.
     */
    private void sendSms(Context context, String body) {
    	SmsManager smsManager = SmsManager.getDefault();
    	ArrayList<String> parts=smsManager.divideMessage(body);
    	PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
    	    new Intent("SMS_SENT"), 0);
    	PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
    	    new Intent("SMS_DELIVERED"), 0);
    	for(InviteContact contact : selectedContacts){
    		String phoneNumber = contact.getPhoneNumber();
    		for(String part:parts)
    			smsManager.sendTextMessage(phoneNumber, null, part, sentPI, deliveredPI);
    	}
    	Toast.makeText(context, context.getString(StringIds.sms_invite_success_text), Toast.LENGTH_SHORT).show();
	}
	private void sendViaSmsApp(Context context, String body) {
    	// Builds a URI such as "smsto:4155550100,2125550100" with comma-separated numbers. With
    	// nothing selected it stays "smsto:".
    	StringBuilder sb = new StringBuilder();
    	sb.append("smsto:");
    	String separator = "";
    	for(InviteContact contact : selectedContacts){
    		String phoneNumber = contact.getPhoneNumber();
    		sb.append(separator);
    		sb.append(phoneNumber);
    		separator=",";
    	}
    	Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse(sb.toString()));
    	intent.putExtra("sms_body", body);
    	context.startActivity(intent);
	}
	/**
	 * Loads only while the list is empty, so if the first load finds no matching contacts, the
	 * next call queries again. The method is synchronized so that two callers cannot load into the
	 * list at the same time.
	 */
	public synchronized List<InviteContact> getContacts(Context context) {
		if(contacts.isEmpty())
			loadContacts(context);
		return contacts;
	}
	
	public boolean hasNoContacts(){
		return contacts.isEmpty();
	}
	
	/**
	 * Any failure during the query or the reads is caught and printed, which leaves the contacts
	 * added before it in place. The cursor is closed in every case.
	 */
	private void loadContacts(Context context){
		Cursor phones = null;
		try{
			ContentResolver cr = context.getContentResolver();
			phones = cr.query(Phone.CONTENT_URI,
		                                   null, 
		                                   null, 
		                                   null, 
		                                   Phone.DISPLAY_NAME + " ASC");
			int contactIdIdx = phones.getColumnIndex(Phone.CONTACT_ID);
			int nameIdx = phones.getColumnIndex(Phone.DISPLAY_NAME);
			int phoneNumberIdx = phones.getColumnIndex(Phone.NUMBER);
			phones.moveToFirst();
			do {
				String phoneNumber = phones.getString(phoneNumberIdx);
				// Rows whose number lacks a listed area code are skipped. A contact with several
				// numbers can appear once per qualifying number.
				if(hasKnownAreaCode(phoneNumber)){
					String contactId = phones.getString(contactIdIdx);
					String name = phones.getString(nameIdx);
					InviteContact contact = new InviteContact(name,phoneNumber);
					contact.setPhotoUri(getContactPhotoUri(context,contactId));
					contacts.add(contact);
				}
			} while (phones.moveToNext());
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(phones != null){
				phones.close();
			}
		}
	}
	/**
	 * Builds the contact's photo URI but returns it only if the Data table has a photo-type row
	 * for that contact, and returns null otherwise. A contactId that is not numeric throws from
	 * parseLong, and loadContacts catches it.
	 */
	private Uri getContactPhotoUri(Context context,String contactId) {
		Uri data=ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
		Uri photoUri = Uri.withAppendedPath(data, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		Cursor photo = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
		boolean hasPhoto = photo != null && photo.moveToFirst();
		if(photo != null)
			photo.close();
		if(hasPhoto)
			return photoUri;
		else
			return null;
	}
	protected boolean hasKnownAreaCode(String phone){
		boolean hasKnownAreaCode = false;
		// Strips every non-digit, so "+1 (415) 555-0100" becomes "14155550100".
		phone = phone.replaceAll("\\D","");
		String areaCode = null;
		final int phoneLen = phone.length();
		// An 11-digit number with a leading 1 yields digits 1 to 3 ("415"), and a 10-digit number
		// not starting with 1 yields digits 0 to 2. Any other length leaves areaCode null.
		if(phone.startsWith("1") ){
			if(phoneLen == 11)
				areaCode = phone.substring(1, 4);
		}
		else{
			if(phoneLen == 10)
				areaCode = phone.substring(0, 3);
		}
		try{
			// A null areaCode makes parseInt throw, and the catch turns that into a false result.
			int areaCodeInt = Integer.parseInt(areaCode);
			hasKnownAreaCode = areaCodes.contains(areaCodeInt);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return hasKnownAreaCode;
	}
}
