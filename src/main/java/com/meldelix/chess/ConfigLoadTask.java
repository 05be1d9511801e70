package com.meldelix.chess;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.util.HashMap;

public class ConfigLoadTask extends AsyncTask<Void,Void,HashMap<String,TocEntry>> {
    public static final String TAG = ConfigLoadTask.class.getSimpleName();
    public String path;
    public PatchSession listener;
    public Context context;

    public ConfigLoadTask(String path, PatchSession listener, Context context) {
        this.path = path;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Runs off the main thread. Exceptions are swallowed, so a reader that cannot be opened or a
     * failed parse gives null.
     */
    @Override
    public HashMap<String,TocEntry> doInBackground(Void... params) {
        BufferedReader br = null;
        HashMap<String,TocEntry> toc = null;
        System.currentTimeMillis();
        try {
            br = DeviceUtils.openReader(this.context,this.path);
            if (br != null) {
                toc = PatchSession.readToc(br);
            }
        }
        catch (Exception e) {
        }finally{
            // The reader is closed on every path. A failure while closing is ignored so it does
            // not replace the parsed result.
            if (br != null) {
                try {
                    br.close();
                }
                catch (Throwable th) {
                }
            }
        }
        return toc;
    }

    /**
     * Runs on the main thread, and the listener may receive null.
     */
    @Override
    public void onPostExecute(HashMap<String,TocEntry> tbEntry) {
        if (this.listener != null) {
            this.listener.onLocalTocLoaded(tbEntry);
            
        }
    }
}
