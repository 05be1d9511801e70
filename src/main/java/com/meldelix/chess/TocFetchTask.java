package com.meldelix.chess;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Downloads the server's asset table of contents and hands the parsed entries to the session. A
 * failed download or parse gives null, which the session counts as a TOC failure.
 */
public class TocFetchTask extends AsyncTask<Void, Void, HashMap<String, TocEntry>> {
    public String url;
    public PatchSession listener;

    public TocFetchTask(String url, PatchSession listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public HashMap<String, TocEntry> doInBackground(Void... params) {
        // No local path and no callback: the task only fetches the bytes.
        AssetDownloadTask download = new AssetDownloadTask(listener.context, url, url, null, null);
        byte[] bytes = download.execute();
        if (bytes == null) {
            return null;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8"));
            return PatchSession.readToc(br);
        } catch (Exception e) {
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable th) {
                }
            }
        }
    }

    @Override
    public void onPostExecute(HashMap<String, TocEntry> toc) {
        if (listener != null) {
            listener.onTocLoaded(toc);
        }
    }
}
