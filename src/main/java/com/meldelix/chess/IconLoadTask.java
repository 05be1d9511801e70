/*
 * Loads one icon on an AsyncTask. The URL comes from the "icon_key" entry of the map passed as the
 * first parameter. It is downloaded and decoded on an executor with a 10-second limit, and the
 * result is returned under the same key. onPostExecute passes the map to the listener, or calls
 * onFailed when the load failed.
 */
package com.meldelix.chess;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class IconLoadTask extends AsyncTask<Object, Void, HashMap<String, Drawable>>
{

    public final IconListener icon_listener;

    /**
     * Memory cache belonging to this task instance, keyed by the URL's string form and checked
     * before downloading.
     */
    public final DrawableMemoryCache iconCache = new DrawableMemoryCache();

    public interface IconListener
    {
        void onLoaded(HashMap<String, Drawable> map);

        void onFailed();
    }

    /**
     * Runs the download on the given executor so the caller can wait on the Future with a timeout.
     * The decoded bitmap is set to density 160 and then wrapped with the system resources.
     */
    public final Future<Drawable> fetchIcon(final  URL url, ExecutorService executor)
    {
        return executor.submit(new Callable<Drawable>()
        {
            @Override
            public Drawable call() throws Exception
            {
                Bitmap new_icon = BitmapFactory.decodeStream(url.openStream());
                new_icon.setDensity(160);
                return new BitmapDrawable(Resources.getSystem(), new_icon);
            }
        });
    }

    public IconLoadTask(IconListener listener)
    {
        icon_listener = listener;
    }

    @Override
    public HashMap<String, Drawable> doInBackground(Object... params)
    {
        Object icon_url = ((HashMap) params[0]).get("icon_key");
        // A new cached pool is created on each call; the 10-second wait below applies to the
        // Future it runs.
        ExecutorService ex_svc = Executors.newCachedThreadPool();
        try
        {
            Drawable avatar;
            if (this.iconCache.get(String.valueOf(icon_url)) != null)
            {
                avatar = this.iconCache.get(String.valueOf(icon_url));
            }
            else
            {
                avatar = fetchIcon((URL) icon_url, ex_svc).get(10, TimeUnit.SECONDS);
                this.iconCache.put(String.valueOf(icon_url), avatar);
            }

            HashMap<String, Drawable> map = new HashMap<>();
            map.put("icon_key", avatar);
            return map;
        }
        catch (InterruptedException | ExecutionException | TimeoutException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public void onPostExecute(HashMap<String, Drawable> map)
    {
        super.onPostExecute(map);
        if (map != null)
        {
            icon_listener.onLoaded(map);
        }
        else
        {
            icon_listener.onFailed();
        }

    }
}
