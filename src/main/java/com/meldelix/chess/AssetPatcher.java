/*
 * Downloads screen-specific asset bundles through one PatchSession and serves images from them,
 * falling back to the app's bundled assets. init must run first to set the application Context and
 * reload the saved result. start then builds the session URL from the base URL plus the device's
 * size and density folder and, with autoPatch on, attaches this object as the session listener.
 * Session callbacks are passed on to the registered GameEventListener observers, and the outcome
 * is stored in the patcher_prefs preferences. The patching flag decides isReady.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.meldelix.core.localstorage.preferences.SharedPreferencesCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class AssetPatcher implements PatchListener {

    public static AssetPatcher instance = new AssetPatcher();

    public Context context;
    public PatchSession patchSession;
    public String basePath;
    /**
     * True from start, or from the TOC fallback, until the next state change other than
     * TOCDownloadFailed; isReady returns its inverse.
     */
    public boolean patching = false;
    public boolean lastPatchSuccessful = false;

    /**
     * Every access is synchronized on the set itself, so callbacks and addObserver may come from
     * different threads; adding an equal observer twice keeps one entry.
     */
    public Set<GameEventListener> observers = new HashSet<>();

    /**
     * When false, start only builds the session and never attaches the listener, sets patching or
     * saves a status.
     */
    public boolean autoPatch = true;

    public boolean useDensityDirs = true;

    @Override
    public void onProgress(int progress, long timeRemaining) {
        synchronized(observers) {
            for( GameEventListener observer : observers ) {
                observer.onTimeUpdate(progress, timeRemaining);
            }
        }
    }

    @Override
    public void onStateChanged(PatchState state) {

        if( state == PatchState.TOCDownloadFailed ) { // if toc download failed we cascade down and try to download the asset from the root dir on the server
            StringBuilder sb = new StringBuilder();
            sb.append(basePath);

            // The slash is added only when missing, so "cdn/chess" and "cdn/chess/" both give
            // "cdn/chess/asset/" with '/' as the separator; basePath must already be set by
            // configure.
            if( !basePath.endsWith("/") ) {
                sb.append('/');
            }

            sb.append(buildAssetPath(true)); // we dont care about density here we just patch the root

            // The session is reset before its URL and local directory are replaced, and patching
            // is set and false saved again, so observers and isReady treat the fallback as a
            // fresh, unfinished patch.
            patchSession.reset();

            patchSession.setServerUrl(sb.toString());
            patchSession.setLocalDir(sb.toString());

            patching = true;
            saveStatus(false);
            patchSession.setListener(this); // restart with our new url to the asset itself
        } else {
            // Only Completed and FullyPatched count as success; any other state reaching here,
            // intermediate or failed, is reported to observers as false, saved, and ends patching.
            boolean success = (PatchState.Completed == state || PatchState.FullyPatched == state);

            synchronized(observers) {
                for( GameEventListener observer : observers ) {
                    observer.onEnabledChanged(success);
                }
            }

            saveStatus(success);
            patching = false;
        }
    }

    @Override
    public void onStepStarted(int error) {
        synchronized(observers) {
            for( GameEventListener observer : observers ) {
                observer.onProgress(error);
            }
        }
    }

    /**
     * Rejects null with IllegalArgumentException; the class has no method to remove an observer.
     */
    public void addObserver(GameEventListener observer) {
        if( observer == null ) {
            throw new IllegalArgumentException("Observer cannot be null");
        }

        synchronized(observers) {
            observers.add(observer);
        }
    }

    public static AssetPatcher getInstance() {
        return instance;
    }

    /**
     * Builds "asset", then optional size and density suffixes, then a separator; sizes other than
     * small, large and xlarge and densities other than ldpi, mdpi, hdpi and xhdpi add nothing. A
     * large xhdpi screen gives "asset-large-xhdpi/", a normal xxhdpi one gives "asset/". Needs
     * context from init.
     */
    public final String buildAssetPath(boolean skipDensity) {
        StringBuilder sb = new StringBuilder();
        sb.append("asset");

        if( skipDensity ) {
            return sb.append(File.separatorChar).toString();
        }

        // determine the device density
        int density = DeviceUtils.getScreenDensity(context);
        int screenSize = (DeviceUtils.getScreenLayout(context) & Configuration.SCREENLAYOUT_SIZE_MASK);

        if( screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL ) {
            sb.append("-small");
        } else if( screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ) {
            sb.append("-large");
        } else if( screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
            sb.append("-xlarge");
        }

        if( density == DisplayMetrics.DENSITY_LOW ) {
            sb.append("-ldpi");
        } else if( density == DisplayMetrics.DENSITY_MEDIUM ) {
            sb.append("-mdpi");
        } else if( density == DisplayMetrics.DENSITY_HIGH ) {
            sb.append("-hdpi");
        } else if( density == DisplayMetrics.DENSITY_XHIGH ) {
            sb.append("-xhdpi");
        }
        return sb.append(File.separatorChar).toString();
    }

    /**
     * Tries DeviceUtils.openInputStream first, then the bundled asset of the same name;
     * IOExceptions from either are swallowed, so null means neither source produced a stream.
     */
    public InputStream openStream(String fileName) {
        InputStream stream = null;
        try {
            stream = DeviceUtils.openInputStream(context, fileName);
        } catch( IOException ioe ) {
        }

        // No name (a server dialog without an image) opens nothing, so there is no asset to try.
        if( stream != null || fileName == null ) {
            return stream;
        }

        try {
            stream = context.getAssets().open(fileName);
        } catch( IOException ioe ) {
        }

        return stream;
    }

    public static Bitmap decodeStream(InputStream stream, BitmapFactory.Options options) throws IOException {
        if( stream == null ) {
            return null;
        }

        return BitmapFactory.decodeStream(stream, null, options);
    }

    /**
     * The stream is closed in finally even if decoding throws; a missing file or an IOException
     * yields null, and errors on close are ignored.
     */
    public final Bitmap decodeBitmap(String fileName, BitmapFactory.Options options) {
        InputStream stream = null;
        try {
            stream = openStream(fileName);
            return decodeStream(stream, options);
        } catch( IOException ioe ) {
        } finally {
            if( stream != null ) {
                try {
                    stream.close();
                } catch( Throwable th ) {
                }
            }
        }

        return null;
    }

    public Bitmap loadBitmap(String key) {
        return decodeBitmap(key, null);
    }

    //*****************************
    //*   PATCHING LOGIC STARTS   *
    //*****************************

    public final void configure(String baseUrl, String tocUrl) {
        this.basePath = baseUrl;

        StringBuilder sb = new StringBuilder();
        sb.append(basePath);

        if( !basePath.endsWith("/") ) {
            sb.append('/');
        }

        if (useDensityDirs) {
            // determine the device density
            sb.append(buildAssetPath(false));
        }

        // The same string serves as the session's server URL and its local directory, e.g.
        // "cdn/chess/asset-hdpi/" for a normal-size hdpi device.
        patchSession = new PatchSession(context, sb.toString(), sb.toString(), tocUrl ); // setup our session
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();

        SharedPreferences prefs = this.context.getSharedPreferences("patcher_prefs", Context.MODE_PRIVATE);
        lastPatchSuccessful = prefs.getBoolean("lastPatchSuccessful", false);
    }

    public void start( String baseUrl, String tocUrl ) {
        if( patching ) {
            // we are restarting an in progress patch - we should mark complete so that observers can remove their references
            synchronized(observers) {
                for( GameEventListener observer : observers ) {
                    observer.onComplete();
                }
            }
        }

        configure(baseUrl, tocUrl);
        if (autoPatch) {
            patchSession.setListener(this); // start the patch
            patching = true; // block us from being ready!
            // Saving false before any result means a patch cut short still reads as unsuccessful
            // on the next init.
            saveStatus(false);
        }
    }

    /**
     * Updates the field at once and writes the same value under the key that init reads back.
     */
    public final void saveStatus(boolean completed) {
        lastPatchSuccessful = completed;

        SharedPreferences prefs = context.getSharedPreferences("patcher_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("lastPatchSuccessful", completed);
        SharedPreferencesCompat.apply(editor);
    }

    //***************************
    //*   PATCHING LOGIC ENDS   *
    //***************************

    public boolean isReady() { // we are ready if we are not patching
        boolean ready = !patching;
        return ready;
    }
}
