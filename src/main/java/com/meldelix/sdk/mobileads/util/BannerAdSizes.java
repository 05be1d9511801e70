/*
 * Validates and picks banner sizes in dp for a client type and the current screen orientation.
 * Tablets in landscape are held to a 300x250 minimum, and all other cases to a 320x50 minimum. A
 * width and height both equal to -1 request the standard size that setStandardBanner returns, and
 * convertAdSizeToLong packs a size into one number.
 */
package com.meldelix.sdk.mobileads.util;

import android.app.Activity;

import com.meldelix.sdk.mobileads.ClientId;

public class BannerAdSizes {
  /**
   * These sizes are public and non-final, so any assignment changes the checks and defaults
   * everywhere they are read.
   */
  public static int STANDARD_TABLET_BANNER_WIDTH_IN_LANDSCAPE  = 300;
  public static int STANDARD_TABLET_BANNER_HEIGHT_IN_LANDSCAPE = 250;

  public static int STANDARD_TABLET_BANNER_WIDTH_IN_PORTRAIT  = 728;
  public static int STANDARD_TABLET_BANNER_HEIGHT_IN_PORTRAIT = 90;

  public static int STANDARD_PHONE_BANNER_WIDTH_IN_PORTRAIT = 320;
  public static int STANDARD_PHONE_BANNER_HEIGHT_IN_PORTRAIT = 50;

  public static int STANDARD_BANNER_SIZE = -1;

  public static boolean isValidBannerAdSize(Activity activity, int clientId, int width, int height) {
    ClientId clientIdEnum = ClientId.findByIntValue(clientId);
    boolean valid = false;
    // A banner may be at most the screen width and 15% of the screen height in dp; an 800dp-tall
    // screen gives a maxHeight of 120.
    int maxHeight = (int)Math.round((ZMobileAdUtils.getDeviceSize(activity, false) * .15));

    if (width <= ZMobileAdUtils.getDeviceSize(activity, true)
        && height <= maxHeight) {
      switch (clientIdEnum) {
        case AndroidTablet:
          if (ZMobileAdUtils.isDeviceInPortrait(activity)) {
            if (!isInvalidBannerSizeInPortrait(width, height)) {
              valid = true;
            }
          } else {
            if (!isInvalidBannerSizeInLandscape(width, height)) {
              valid = true;
            }
          }
          break;
        default:
          // Non-tablet clients use the 320x50 portrait minimum whatever the orientation.
          if (!isInvalidBannerSizeInPortrait(width, height)) {
            valid = true;
          }
          break;
      }
    }
    return valid;
  }

  public static boolean isInvalidBannerSizeInPortrait(int width, int height) {
    return width < STANDARD_PHONE_BANNER_WIDTH_IN_PORTRAIT
                  || height < STANDARD_PHONE_BANNER_HEIGHT_IN_PORTRAIT;
  }

  public static boolean isInvalidBannerSizeInLandscape(int width, int height) {
    return width < STANDARD_TABLET_BANNER_WIDTH_IN_LANDSCAPE
                  || height < STANDARD_TABLET_BANNER_HEIGHT_IN_LANDSCAPE;
  }

  public static boolean isSetToStandardBanner(int width, int height) {
    return (width == STANDARD_BANNER_SIZE && height == STANDARD_BANNER_SIZE);
  }

  public static int[] setStandardBanner(Activity activity, int clientId) {
    int[] widthHeight = new int[2];
    ClientId clientIdEnum = ClientId.findByIntValue(clientId);

    switch (clientIdEnum) {
      case AndroidTablet:
        if (ZMobileAdUtils.isDeviceInPortrait(activity)) {
          // The tablet portrait default is 728x90, above the 320x50 minimum the validator applies
          // in that case.
          widthHeight[0] = STANDARD_TABLET_BANNER_WIDTH_IN_PORTRAIT;
          widthHeight[1] = STANDARD_TABLET_BANNER_HEIGHT_IN_PORTRAIT;
        } else {
          widthHeight[0] = STANDARD_TABLET_BANNER_WIDTH_IN_LANDSCAPE;
          widthHeight[1] = STANDARD_TABLET_BANNER_HEIGHT_IN_LANDSCAPE;
        }
        break;
      default:
        widthHeight[0] = STANDARD_PHONE_BANNER_WIDTH_IN_PORTRAIT;
        widthHeight[1] = STANDARD_PHONE_BANNER_HEIGHT_IN_PORTRAIT;
        break;
    }

    return widthHeight;
  }

  public static Long convertAdSizeToLong(int width, int height) {
    // Joins width and height as decimal digits: 320x50 gives 320*100+50 = 32050, and 300x250 gives
    // 300*1000+250 = 300250.
    long LARGE_AD_WEIGHT = 1000L;
    long SMALL_AD_WEIGHT = 100L;
    long result = width;
    if( height >= 100 ) {
      result = result * LARGE_AD_WEIGHT + height;
    } else {
      result = result * SMALL_AD_WEIGHT + height;
    }
    return result;
  }
}
