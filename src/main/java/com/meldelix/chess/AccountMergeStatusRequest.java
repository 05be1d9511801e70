/*
 * Runs a UserRequest for the given user id and reports HTTP status 418 as
 * ApiError.AccountMergeInProgress. Every other status code falls back to UserRequest's own
 * mapping.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

public class AccountMergeStatusRequest extends UserRequest {
   public AccountMergeStatusRequest( Context context, long userId, ResponseCallback2<WFUser> responseCallback ) {
      super(context, userId, responseCallback);
   }

   @Override
   public ApiError toFailureKind(int statusCode) {
      switch(statusCode) {
         case 418:
            return ApiError.AccountMergeInProgress;
         default:
            return super.toFailureKind(statusCode);
      }
   }
}
