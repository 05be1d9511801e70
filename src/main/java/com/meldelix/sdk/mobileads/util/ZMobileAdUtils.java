package com.meldelix.sdk.mobileads.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ZMobileAdUtils {
  /**
   * Debug logging tag
   */
  private static final String LOG_TAG = ZMobileAdUtils.class.getSimpleName();

  /**
   * Return files basename, i.e. "/foo/bar.jpg" -> "bar.jpg"
   *
   * @param filename relative filename, i.e. "/foo/bar.jpg"
   * @return filename portion of the input, i.e. "bar.jpg"
   */
  public static String basename(String filename) {
    if (filename == null) {
      return null;
    }

    // File.separator is "/" on Android.
    int lastSlash = filename.lastIndexOf(File.separator);

    // With no slash, or with a slash as the last character, the input comes back unchanged. For
    // example, "/foo/" stays "/foo/".
    if ((lastSlash != -1) && (lastSlash != filename.length() - 1)) {
      filename = filename.substring(lastSlash + 1);
    }

    return filename;
  }

  /**
   * Close a Closeable, and suppress any failure to do so
   *
   * @param closeable the object to close
   */
  public static void close(Closeable closeable) {
    // A null argument is ignored. A close failure is swallowed and logged only when logging is
    // enabled.
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        if (AdLog.isEnabled()) {
          AdLog.e(LOG_TAG, "reader I/O exception occurred when closing: " + e);
        }
      }
    }
  }

  /**
   * Returns the screen width or height of of the device, in dp units
   *
   * @param activity given activity for which the dimensions are needed
   * @param isWidth  true if you want the width, false if you want the height
   * @return dimensions of the device, in dp units
   */

  public static int getDeviceSize(Activity activity, boolean isWidth) {
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();
    display.getMetrics(dm);

    float density = dm.density;

    int pixelCount;
    if( isWidth )
      pixelCount = dm.widthPixels;
    else
      pixelCount = dm.heightPixels;

    // The int cast truncates toward zero. For example, 1080 px at density 3.0 gives 360 dp.
    return (int)(pixelCount / density);
  }

  /**
   * Read an asset relative filename and return the contents of the file or null if an error occurred.
   *
   * @param context an application context
   * @param filename the relative filename
   * @return the contents of the file, or null
   */
  public static String readAssetTextFile(Context context, String filename) {
    if (filename == null) {
      AdLog.e(LOG_TAG, "fileName specified is null!");
      return null;
    }

    AssetManager assets = context.getAssets();
    BufferedReader bufferedReader = null;
    // If the asset cannot be opened, this returns null. Once it is open, the finally below closes
    // the reader even if reading fails.
    try {
      InputStream in = assets.open(filename);
      bufferedReader = new BufferedReader(new InputStreamReader(in));
    } catch (IOException e) {
      AdLog.e(LOG_TAG, "InputStream is invalid!");
      return null;
    }
    try {
      return readRawTextFile(bufferedReader);
    } finally {
      ZMobileAdUtils.close(bufferedReader);
    }
  }

  /**
   * Read the contents of a BufferedReader into a String.
   *
   * @param input the BufferedReader to read from
   * @return the file contents, or null if an error occurred.
   */
  public static String readRawTextFile(BufferedReader input) {
    String line;
    StringBuilder text = new StringBuilder();

    try {
      // Each line gets a '\n' appended, so "\r\n" endings come out as '\n' and any non-empty
      // result ends with a newline.
      while ((line = input.readLine()) != null) {
        text.append(line);
        text.append('\n');
      }
    } catch (IOException e) {
      if (AdLog.isEnabled()) {
        AdLog.e(LOG_TAG, "could not read raw text file:" + e);
      }
      // A partial read is discarded; the caller gets null rather than the text read so far.
      return null;
    }

    return text.toString();
  }

  /**
   * Read a raw resource text file and return the content as a string.
   *
   * @param context the application context
   * @param resId   the raw resource id
   * @return the file text, or null if an error occurred
   */
  public static String readRawTextFile(Context context, int resId) {
    InputStream inputStream = context.getResources().openRawResource(resId);
    BufferedReader input = new BufferedReader(new InputStreamReader(inputStream));

    // The reader is closed here whether or not reading succeeded.
    try {
      return readRawTextFile(input);
    } finally {
      ZMobileAdUtils.close(input);
    }
  }
  /**
   * Gives you the base URI by doing a lastIndexOf for the trailing "/"
   * @param tagFileLoc is the URI in which your will use as a referrence for finding the last trailing slash "/".
   * @return is a string of the base URI up to and including the last trailing forward slash
   */
  public static String getBaseUrl(String tagFileLoc) {
    return tagFileLoc.substring(0, tagFileLoc.lastIndexOf("/") + 1);
  }

  public static boolean isDeviceInPortrait(Activity activity) {
    int orientation = activity.getResources().getConfiguration().orientation;

    //Checks if the device is portraiture orientation
    return orientation == Configuration.ORIENTATION_PORTRAIT;
  }
}
