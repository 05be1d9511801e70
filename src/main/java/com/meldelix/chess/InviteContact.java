/*
 * Holds one contact offered for an SMS invite: a name and phone number set at creation, and an
 * optional photo uri.
 */
package com.meldelix.chess;

import android.net.Uri;

public class InviteContact {
   private String name;
   private String phoneNumber;
   /**
    * Stays null until set; the adapter then shows a default image.
    */
   private Uri photoUri;
   
   public InviteContact(String passedName, String passedPhoneNumber) {
      this.name = passedName;
      this.phoneNumber = passedPhoneNumber;
   }
   
   public String getName() {
      return name;
   }
   
   public String getPhoneNumber() {
      return phoneNumber;
   }
   
   public Uri getPhotoUri() {
      return photoUri;
   }

   public void setPhotoUri(Uri newUri) {
      photoUri = newUri;
   }
}
