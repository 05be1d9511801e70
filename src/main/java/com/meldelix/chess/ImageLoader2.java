package com.meldelix.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into image views off the main thread. Bitmaps may be kept in a memory
 * cache and in files under the app's cache directory, as each request's BitmapConfig says. A view
 * shows only the image of the last URL requested for it: cancel, or a newer request, drops the
 * result of an earlier one.
 */
public class ImageLoader2 {
    public static final String TAG = ImageLoader2.class.getSimpleName();
    private static final ImageLoader2 instance = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return instance;
    }

    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile File diskCacheDir;
    private volatile long maxAgeMillis = 0;

    /**
     * Sets the disk cache: its folder, and the age in seconds after which a cached file is
     * fetched again (0: kept for good).
     */
    public void init(File cacheDir, long maxAgeSeconds) {
        diskCacheDir = cacheDir;
        maxAgeMillis = maxAgeSeconds * 1000;
    }

    /**
     * Drops the pending request of this view, if any; its result will not be shown.
     */
    public void cancel(ImageView view) {
        pending.remove(view);
    }

    /**
     * Shows the image at uri in view. The config's default image shows until it has loaded, and
     * stays when the load fails. The listener, if any, hears each step on the main thread.
     */
    public void load(final String uri, final ImageView view, final BitmapConfig config, final ImageLoadingListener listener) {
        if (diskCacheDir == null) {
            diskCacheDir = new File(view.getContext().getApplicationContext().getCacheDir(), "images");
        }
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        if (uri == null || uri.length() == 0) {
            pending.remove(view);
            showDefault(view, config);
            if (listener != null) {
                listener.onLoadingFailed(uri, view, new ImageLoadFailReason(new IllegalArgumentException("No image URL")));
            }
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            pending.remove(view);
            view.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoadingComplete(uri, view, cached);
            }
            return;
        }
        showDefault(view, config);
        pending.put(view, uri);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = fetch(uri, null, config);
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(pending.get(view))) {
                            if (listener != null) {
                                listener.onLoadingCancelled(uri, view);
                            }
                            return;
                        }
                        pending.remove(view);
                        if (result != null) {
                            view.setImageBitmap(result);
                            if (listener != null) {
                                listener.onLoadingComplete(uri, view, result);
                            }
                        } else if (listener != null) {
                            listener.onLoadingFailed(uri, view, new ImageLoadFailReason(
                                    failure != null ? failure : new IOException("Image could not be decoded: " + uri)));
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the image at uri, scaled down toward size, into the caches without showing it, e.g. to
     * prefetch the pictures of a page about to be shown.
     */
    public void loadImage(final String uri, final ImageSize size, final BitmapConfig config, final ImageLoadingListener listener) {
        if (uri == null || uri.length() == 0 || memoryCache.get(uri) != null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = fetch(uri, size, config);
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadingComplete(uri, null, bitmap);
                            }
                        });
                    }
                } catch (final IOException | RuntimeException e) {
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadingFailed(uri, null, new ImageLoadFailReason(e));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Loads the image at uri on the calling thread, which must not be the main one (e.g. a home
     * screen widget's row). A failed load gives the config's default image, or null without one.
     */
    public Bitmap loadImageSync(Context context, String uri, BitmapConfig config) {
        Bitmap bitmap = uri == null ? null : memoryCache.get(uri);
        if (bitmap == null && uri != null && uri.length() > 0) {
            try {
                bitmap = fetch(uri, null, config);
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
        }
        if (bitmap == null && config != null && config.getDefaultImage() != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), config.getDefaultImage());
        }
        return bitmap;
    }

    private static void showDefault(ImageView view, BitmapConfig config) {
        if (config != null && config.getDefaultImage() != 0) {
            view.setImageResource(config.getDefaultImage());
        }
    }

    private Bitmap fetch(String uri, ImageSize size, BitmapConfig config) throws IOException {
        boolean onDisk = config != null && config.isCacheOnDisk() && diskCacheDir != null;
        File file = onDisk ? new File(diskCacheDir, Integer.toHexString(uri.hashCode())) : null;
        byte[] data;
        if (file != null && file.exists()
                && (maxAgeMillis == 0 || System.currentTimeMillis() - file.lastModified() < maxAgeMillis)) {
            data = read(new FileInputStream(file));
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            try {
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
                }
                data = read(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
            if (file != null) {
                diskCacheDir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= size.getWidth()
                    && options.outHeight / (sample * 2) >= size.getHeight()) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != null && config != null && config.isCacheInMemory()) {
            memoryCache.put(uri, bitmap);
        }
        return bitmap;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
