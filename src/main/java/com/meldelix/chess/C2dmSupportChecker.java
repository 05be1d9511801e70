/*
 * Decides whether C2DM push messages can be used. The app must be installed from the Google Play
 * Store. It must hold both the RECEIVE permission and its own package's C2D_MESSAGE permission. It
 * needs broadcast receivers for the RECEIVE and REGISTRATION intents in its package category, and
 * a non-empty push sender. isC2dmSupported runs these checks in that order and stops at the first
 * that fails.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public class C2dmSupportChecker {
   public static boolean hasC2dmPermissions(Context context) {
      String packageName = context.getPackageName();
      PackageManager pm = context.getPackageManager();
      // checkPermission returns 0 (PackageManager.PERMISSION_GRANTED) for a granted permission, so
      // both permissions must be granted.
      return pm.checkPermission("com.google.android.c2dm.permission.RECEIVE", packageName) == 0 && pm.checkPermission(packageName + ".permission.C2D_MESSAGE", packageName) == 0;
   }

   public static boolean isC2dmSupported(Context context) {
      // A null context falls back to the application context; if that is also null, the problem is
      // reported and the answer is false.
      if(context == null) {
         context = WFApplication.getInstance().getApplicationContext();
      }

      if(context == null) {
         ErrorReporter.getInstance().report("isC2dmSupported context is null");
         return false;
      } else if(WFApplication.getAppSkuFor(context).getInstallationSource() != WFApplication.InstallationSource.GooglePlayStore) {
         return false;
      } else if(!hasC2dmPermissions(context)) {
         return false;
      } else if(!hasC2dmReceivers(context)) {
         return false;
      } else {
         String session = WFApplication.getPushNotificationSenderFor(context);
         return !TextUtils.isEmpty(session);
      }
   }

   public static boolean hasC2dmReceivers(Context context) {
      String packageName = context.getPackageName();
      PackageManager pm = context.getPackageManager();
      Intent intentReceive = new Intent("com.google.android.c2dm.intent.RECEIVE");
      intentReceive.addCategory(packageName);
      Intent intentRegister = new Intent("com.google.android.c2dm.intent.REGISTRATION");
      intentRegister.addCategory(packageName);
      List<ResolveInfo> recieveInfo = pm.queryBroadcastReceivers(intentReceive, 0);
      List<ResolveInfo> registerInfo = pm.queryBroadcastReceivers(intentRegister, 0);
      return !recieveInfo.isEmpty() && !registerInfo.isEmpty();
   }
}
