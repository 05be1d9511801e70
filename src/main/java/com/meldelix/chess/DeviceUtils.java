/*
 * Static helpers for reading and writing app files, plus device, screen and network facts. A file
 * name maps to the app's storage directory, which is external storage when it is mounted and
 * internal storage otherwise; resolveFile with forceInternal true always picks internal storage.
 * Reads look in the default place first and then in internal storage. Writes use the same order
 * but move on only when no stream could be made there. Stream opening is kept apart from copying
 * bytes: readAsset, readFile and writeFile open a stream, pass it to readStream or write the
 * array, and always close it in a finally block.
 */
package com.meldelix.chess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.iid.InstanceID;
import com.meldelix.core.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DeviceUtils {

    public static final String TAG = "qu";

    /**
     * Uses 32768 as the size hint, so readStream reads in 8192-byte chunks into an output buffer
     * that starts at 32768 bytes and grows for larger assets.
     */
    public static byte[] readAsset(Context context, String name) throws IOException {

        InputStream inputStream = null;
        try {

            inputStream = new BufferedInputStream(context.getAssets().open(name));
            return readStream(inputStream, 32768);
        } finally {

            if (inputStream != null) {

                try {

                    inputStream.close();
                } catch (Throwable buffered) {
                    // ignore
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when neither location holds a readable file; a failed read
     * still throws after the stream is closed.
     */
    public static byte[] readFile(Context context, String fileName) throws IOException {

        InputStream inputStream = null;
        File file = resolveFile(context, fileName, false);
        if (file != null && !file.exists()) {

            file = resolveFile(context, fileName, true);
        }
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }
        try {

            inputStream = new BufferedInputStream(new FileInputStream(file));
            // The file's length becomes the readStream size hint; an empty file gives 0, which
            // means an 8192-byte read buffer and an output buffer that starts empty.
            return readStream(inputStream, (int) file.length());
        } finally {

            if (inputStream != null) {

                try {

                    inputStream.close();
                } catch (Throwable buffered) {
                    // ignore
                }
            }
        }
    }

    /**
     * remoteSize is the expected total, and a negative value means unknown. Read buffer is
     * min(remoteSize, 8192), or 8192 when unknown or zero. Output capacity is remoteSize, or 8192 when
     * unknown. For example, 100 gives 100 and 100, 50000 gives 8192 and 50000, and -1 gives 8192
     * and 8192.
     */
    public static byte[] readStream(InputStream inputStream, int remoteSize) throws IOException {

        int bufferSize = 8192;
        if (remoteSize > 0 && remoteSize <= bufferSize) {
            bufferSize = remoteSize;
        }
        ByteArrayOutputStream byteArrayBufferStream = new ByteArrayOutputStream((remoteSize < 0) ? bufferSize : remoteSize);
        byte[] buffer = new byte[bufferSize];
        // Stops only at end of stream (-1); a read that returns 0 is written as nothing and the
        // loop continues.
        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead < 0) {
                break;
            }
            byteArrayBufferStream.write(buffer, 0, bytesRead);
        }
        return byteArrayBufferStream.toByteArray();
    }

    /**
     * Returns false when no output stream could be made in either location. FileOutputStream
     * truncates an existing file, so the bytes replace its old content.
     */
    public static boolean writeFile(Context context, String fileName, byte[] fileBytes) throws IOException {

        OutputStream outstream = null;
        try {

            outstream = DeviceUtils.openOutputStream(context, fileName);
            if (outstream == null) {
                return false;
            }
            outstream.write(fileBytes);
            return true;
        } finally {

            if (outstream != null) {

                try {

                    outstream.close();
                } catch (Throwable buffered) {
                    // ignore
                }
            }
        }
    }

    /**
     * Turns any IOException from readAsset into a null return, so callers cannot tell a missing
     * asset from a read failure.
     */
    public static byte []readAssetOrNull(Context context, String name) {

        byte[] data = null;
        try {

            data = DeviceUtils.readAsset(context, name);
        } catch (IOException ignored) { }

        return data;
    }

    public static byte []readFileOrNull(Context context, String fileName) {

        byte[] data = null;
        try {

            data = DeviceUtils.readFile(context, fileName);
        } catch (IOException ignored) { }

        return data;
    }

    /**
     * Copies into newFolder under the file's own name, creating the folder if needed and
     * overwriting a file of that name; both streams are closed even when the copy fails.
     */
    public static void copyFile(File oldFile, File newFolder) throws IOException {

        BufferedInputStream inputStream = null;
        OutputStream outstream = null;
        try {

            inputStream = new BufferedInputStream(new FileInputStream(oldFile));
            outstream = DeviceUtils.createOutputStream(new File(newFolder, oldFile.getName()));
            if (outstream == null) {
                throw new IOException("Cannot open output file in " + newFolder);
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outstream.write(buffer, 0, len);
            }
        } finally {

            if (inputStream != null) {

                try {

                    inputStream.close();
                } catch (Throwable buffered) {
                    // ignore
                }
            }
            if (outstream != null) {

                try {

                    outstream.close();
                } catch (Throwable buffered) {
                    // ignore
                }
            }
        }
    }

    /**
     * fileName must not be null, because resolveFile then returns null and exists() is called on
     * it. Deletes the copy in the default location and the copy in internal storage; the result is
     * true only if every copy that existed was removed. When external storage is not mounted, both
     * paths are the same file, so the second check finds nothing left to delete.
     */
    public static boolean deleteFile(Context context, String fileName) throws IOException {

        boolean fromInternal = true;
        File file = getFile(context, fileName);
        if (file.exists() && !file.delete()) {
            fromInternal = false;
        }
        File file2 = resolveFile(context, fileName, true);
        return file2.exists() ? fromInternal && file2.delete() : fromInternal;
    }

    /**
     * Tries the secure settings "android_id" first, then the telephony device id. Any exception
     * from the telephony call, such as a missing permission, is ignored, and "unknown" is the last
     * resort.
     */
    public static String getDeviceId(Context context) {

        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (deviceId != null) {
            return deviceId;
        }
        try {

            deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        } catch (Exception ignored) { }

        return (deviceId == null) ? "unknown" : deviceId;
    }

    public static InputStream openInputStream(Context context, String fileName) throws IOException {

        File file = resolveFile(context, fileName, false);
        if (file != null && !file.exists()) {

            file = resolveFile(context, fileName, true);
        }
        return (file == null || !file.exists() || !file.canRead()) ? null : new BufferedInputStream(new FileInputStream(file), 8192);
    }

    /**
     * An IOException from the first location propagates at once, so internal storage is tried only
     * when createOutputStream returns null.
     */
    public static OutputStream openOutputStream(Context context, String fileName) throws IOException {

        OutputStream outputStream = createOutputStream(resolveFile(context, fileName, false));
        if (outputStream == null) {

            outputStream = createOutputStream(resolveFile(context, fileName, true));
        }
        return outputStream;
    }

    /**
     * Creates missing parent directories and an empty file so that canWrite can be checked;
     * returns null when any step fails or the file cannot be written.
     */
    public static OutputStream createOutputStream(File file) throws IOException {

        if (file == null) {

            return null;
        }
        File parent = file.getParentFile();
        if (!(parent == null || parent.exists() || file.getParentFile().mkdirs())) {

            return null;
        }
        if (!file.exists() && !file.createNewFile()) {

            return null;
        }
        return (file.canWrite()) ? new FileOutputStream(file) : null;
    }

    public static BufferedReader openReader(Context context, String fileName) throws IOException {

        File file = resolveFile(context, fileName, false);
        if (file != null && !file.exists()) {

            file = resolveFile(context, fileName, true);
        }
        return (file == null || !file.exists() || !file.canRead()) ? null : new BufferedReader(new FileReader(file));
    }

    /**
     * The loop tries the default location (useInternal false) and then internal storage. Unlike
     * openOutputStream, a failed mkdirs or createNewFile returns null at once; only an existing
     * file that cannot be written moves on to internal storage.
     */
    public static BufferedWriter openWriter(Context context, String fileName) throws IOException {

        boolean useInternal = false;
        for (int i = 0; i < 2; i++) {

            File file = resolveFile(context, fileName, useInternal);
            useInternal = !useInternal;
            if (file != null) {

                if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {

                    if (file.exists() || file.createNewFile()) {

                        if (file.canWrite()) {
                            return new BufferedWriter(new FileWriter(file));
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    @SuppressLint("NewApi")
    public static String getStorageDirectory(Context context, boolean forceInternal) {

        String rootPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !forceInternal) {
            if (isApi8OrAbove() && context.getExternalFilesDir(null) != null) {

                rootPath = context.getExternalFilesDir(null).getAbsolutePath();
            } else {

                rootPath = Environment.getExternalStorageDirectory().toString() + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "files" + File.separator;
            }
        }
        if (rootPath == null) {
            if (isApi8OrAbove() && context.getFilesDir() != null) {

                rootPath = context.getFilesDir().getAbsolutePath();
            } else {

                rootPath = Environment.getDataDirectory().toString() + File.separator + context.getPackageName() + File.separator + "files" + File.separator;
            }
        }
        return rootPath;
    }

    /**
     * Children are removed before their directory because a non-empty directory cannot be deleted.
     * A failure is logged under TAG and skipped, and the walk carries on.
     */
    public static void deleteRecursive(File file) {

        if (!file.isDirectory()) {
            if (!file.delete()) {
                Log.w(TAG, "Failed to delete file: " + file);
            }
        } else {
            File[] children = file.listFiles();
            for (int i = children.length - 1; i >= 0; i--) {
                deleteRecursive(children[i]);
            }
            if (!file.delete()) {
                Log.w(TAG, "Failed to delete directory: " + file);
            }
        }
    }

    /**
     * Returns -1 when no WindowManager is available, otherwise the density in dots per inch.
     */
    public static int getScreenDensity(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {

            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return metrics.densityDpi;
        }
        return -1;
    }

    public static File getFile(Context context, String name) {

        return resolveFile(context, name, false);
    }

    /** The file of that name in the app's storage; null for no name (a dialog without an image has none). */
    public static File resolveFile(Context context, String name, boolean forceInternal) {

        return name == null ? null : new File(getStorageDirectory(context, forceInternal), name);
    }

    /**
     * Cached on first use. Only spaces are replaced, so "A B" becomes "A%20B" and other characters
     * stay as they are.
     */
    public static String modelForUrl;

    public static String getModelForUrl() {

        if (modelForUrl == null) {

            modelForUrl = Build.MODEL.replace(" ", "%20");
        }
        return modelForUrl;
    }

    /**
     * Cached like modelForUrl, built from the release string.
     */
    public static String versionForUrl;

    public static String getVersionForUrl() {

        if (versionForUrl == null) {

            versionForUrl = DeviceUtils.getOsVersion().replace(" ", "%20");
        }
        return versionForUrl;
    }

    /**
     * Any exception from the instance ID lookup gives "unknown".
     */
    public static String getInstanceId(Context context) {

        String instanceId = null;
        try {

            instanceId = InstanceID.getInstance(context.getApplicationContext()).getId();
        } catch (Exception ignored) { }

        return (instanceId == null) ? "unknown" : instanceId;
    }

    public static int getScreenLayout(Context context) {

        return context.getResources().getConfiguration().screenLayout;
    }

    public static String getModel() {

        return Build.MODEL;
    }

    public static String getModelAndVersion() {

        return Build.MODEL + "-" + Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {

        return Build.VERSION.RELEASE;
    }

    public static String getOsName() {

        return "Android";
    }

    public static int getSdkVersion() {

        return Build.VERSION.SDK_INT;
    }

    /**
     * FROYO is API level 8 and HONEYCOMB is 11; getStorageDirectory uses this check to pick
     * getExternalFilesDir and getFilesDir over built paths.
     */
    public static boolean isApi8OrAbove() {

        return Integer.valueOf(getSdkVersion()) >= Build.VERSION_CODES.FROYO;
    }

    public static boolean isApi11OrAbove() {

        return Integer.valueOf(getSdkVersion()) >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Checks if we have any network connection capabilities
     *
     * @param context context used to reach the connectivity service
     * @return true if connection is available
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network entry exists; its connected state is not checked.
        return networkInfo != null;
    }

    /**
     * Only regular files directly inside src are copied into dest; subdirectories are deleted
     * without being copied, and src itself stays. If a copy throws, that child is not deleted and
     * the loop stops.
     */
    public static void moveDirectoryContents(File src, File dest) throws IOException {
        if (!src.isDirectory()) {
            return;
        }

        File[] files = src.listFiles();
        for (int i = files.length - 1; i >= 0; i--) {
            File child = files[i];

            if (child.isFile()) {
                DeviceUtils.copyFile(child, dest);
            }
            DeviceUtils.deleteRecursive(child);
        }
    }
}
