/*
 * Brings downloadable assets up to date against a server table of contents through a chain of
 * steps. start and fetchToc request the table, and onTocDownloaded saves it and starts loading the
 * local table. onLocalTocLoaded and computePending compare each listed entry with one built from
 * the stored or bundled copy. downloadNext then fetches one mismatched asset at a time, and
 * onDownloadFinished calls it again until none remain. serverToc, patchedFiles, pendingNames and
 * failCount carry state between steps, and endWith either finishes at once or first runs
 * RestoreFilesTask.
 */
package com.meldelix.chess;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AssetPatcher2 implements DownloadCallback {

    /**
     * Folder handed to RestoreFilesTask whenever a run ends in any state other than FullyPatched.
     */
    public static final String ASSET_DIR = "tempassets" + File.separator;
    public PatchListener progressListener;

    public String baseUrl;
    public String assetUrl;
    public String tocName;
    /**
     * Entries for local copies keyed by asset name, filled from the saved local table, by
     * loadLocal and by verified downloads.
     */
    public HashMap<String, NamedEntry> patchedFiles;
    /**
     * The server's table keyed by asset name; its keys are the only names computePending can
     * queue.
     */
    public HashMap<String, NamedEntry> serverToc;
    /**
     * Names still to download; stays null when nothing mismatches, and a name leaves only after a
     * verified download.
     */
    public Set<String> pendingNames;
    public Context context;
    /**
     * Fixed when pending names are computed and used as the denominator for progress.
     */
    public int pendingTotal;
    /**
     * Counts table and asset failures together; the sixth of either kind ends the run as Failed.
     */
    public int failCount;
    public boolean autoPatch;
    /**
     * Read only in onDownloadFinished, so setting it stops the run after the current download
     * completes.
     */
    public boolean aborted;

    public AssetPatcher2(Context context, String baseUrl, String assetUrl, String tocName) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.assetUrl = assetUrl;
        // A null or empty name falls back to patcher.toc; the same name is used to load and to
        // save the local table.
        this.tocName = ((tocName != null) && (tocName.length() > 0)) ? tocName : "patcher.toc";
        this.aborted = false;
        this.autoPatch = true;
    }

    public void start(PatchListener listener) {
        this.progressListener = listener;
        fetchToc();
    }

    public void fetchToc() {
        String url = baseUrl + "/" + tocName;
        new FetchTocTask(url, this).execute();
    }

    /**
     * A null or empty table counts as a failure: below six it reports TOCDownloadFailed and goes
     * no further, and the sixth goes through endWith(Failed).
     */
    public void onTocDownloaded(HashMap<String, NamedEntry> toc) {
        if (toc == null || toc.isEmpty()) {
            failCount++;
            if (failCount >= 6) {
                endWith(PatchState.Failed);
            }
            else {
                progressListener.onFinished(PatchState.TOCDownloadFailed);
            }
            return;
        }

        serverToc = toc;
        // The server copy is saved as server_patcher.toc, apart from the local table kept under
        // tocName.
        saveToc(false);
        new ConfigLoadTask(tocName, this, context).execute();
    }

    public void onLocalTocLoaded(HashMap<String, NamedEntry> patchedFiles) {
        this.patchedFiles = patchedFiles;
        if (patchedFiles == null) this.patchedFiles = new HashMap<String, NamedEntry>();
        if (serverToc == null || serverToc.isEmpty()) progressListener.onFinished(PatchState.Completed);
        else {
            computePending();
        }
    }

    /**
     * A recorded entry that no longer matches causes the stored file to be deleted and the name
     * re-hashed, so a bundled asset can still satisfy it. Names still unmatched are queued and
     * their sizes summed. Example: the server lists a (100 bytes) and b (200), a matches and b has
     * no local copy, so pendingTotal is 1 and size is 200.
     */
    public void computePending() {
        long tick = System.currentTimeMillis();
        long size = 0;
        for (Map.Entry<String, NamedEntry> ent : serverToc.entrySet()) {
            String key = ent.getKey();
            NamedEntry v = ent.getValue();
            if (v == null) continue;
            // Names that are empty, absolute or contain a .. segment are neither deleted nor
            // downloaded.
            if (!isRelativeAssetName(key)) continue;
            NamedEntry pf = patchedFiles.get(key);
            if (pf != null) {
                if (!pf.matches(v)) {
                    try {
                        DeviceUtils.deleteFile(context, key);
                    } catch (IOException e) {
                    }
                    pf = loadLocal(key, patchedFiles);
                }
            }
            else {
                pf = loadLocal(key, patchedFiles);
            }
            if ((pf == null) || (!pf.matches(v))) {
                if (pendingNames == null) {
                    pendingNames = new HashSet<String>();
                }
                pendingNames.add(key);
                size += v.size;
            }
        }
        pendingTotal = (pendingNames != null) ? pendingNames.size() : 0;
        progressListener.onPendingComputed(pendingTotal, size);

        // With autoPatch off, downloads start only when the caller calls patchAll.
        if (autoPatch) patchAll();
    }

    public void patchAll() {
        // FullyPatched is reached only when nothing was pending; after any download, later calls
        // pass Completed.
        downloadNext(PatchState.FullyPatched);
    }

    /**
     * Splits on both slash kinds and rejects only whole .. segments, so img/../x is refused while
     * a..b/c is allowed.
     */
    private static boolean isRelativeAssetName(String name) {
        if (name == null || name.length() == 0) return false;
        if (name.startsWith("/") || name.startsWith("\\") || new File(name).isAbsolute()) return false;
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) return false;
        }
        return true;
    }

    public void downloadNext(PatchState ps) {
        if (pendingNames == null || pendingNames.size() == 0) {
            endWith(ps);
            return;
        }
        // Takes whichever name the set yields first and leaves it queued, so a failed name is
        // tried again on the next call.
        String id = pendingNames.iterator().next();
        NamedEntry ne = serverToc.get(id);
        AssetDownloadTask dlTask = new AssetDownloadTask(context, id, buildAssetUrl(ne), id, this);
        // prepare runs on the calling thread, open and download in the background, and
        // notifyCallback in onPostExecute.
        dlTask.prepare();
        new BackgroundTask<AssetDownloadTask, AssetDownloadTask>() {
            @Override
            public AssetDownloadTask doInBackground(AssetDownloadTask... task) {
                if (task != null && task.length > 0 && task[0] != null) {
                    task[0].open();
                    task[0].download();
                    return task[0];
                }
                return null;
            }

            @Override
            public void onPostExecute(AssetDownloadTask task) {
                if (task != null) task.notifyCallback();
            }
        }.execute(dlTask);
    }

    /**
     * Adds a slash only when assetUrl lacks a trailing one: base with x.png gives base/x.png, and
     * so does base/.
     */
    public String buildAssetUrl(NamedEntry ne) {
        StringBuilder sb = new StringBuilder();
        sb.append(assetUrl);
        if (!assetUrl.endsWith("/")) sb.append('/');
        sb.append(ne.name);
        return sb.toString();
    }

    /**
     * Each line is a tab-separated hash, name and size, keyed by the name, so a repeated name
     * keeps its last line. A line with fewer than three fields or a non-numeric size throws.
     */
    public static HashMap<String, NamedEntry> parseToc(BufferedReader is) throws IOException {
        HashMap<String, NamedEntry> map = new HashMap<String, NamedEntry>();
        String line;
        while (null != (line = is.readLine())) {
            String[] toks = line.split("\t");
            NamedEntry ne = new NamedEntry(toks[0], toks[1], Integer.parseInt(toks[2]));
            map.put(toks[1], ne);
        }
        return map;
    }

    /**
     * Writes one NamedEntry.toString per line in HashMap order; parseToc reads it back only if
     * that string is a tab-separated hash, name and size.
     */
    public static void writeToc(HashMap<String, NamedEntry> map, BufferedWriter os) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, NamedEntry> ent : map.entrySet()) {
            NamedEntry v = ent.getValue();
            sb.setLength(0);
            os.write(v.toString());
            os.newLine();
        }
    }

    /**
     * true writes patchedFiles under tocName, and false writes serverToc under server_patcher.toc.
     * Returns true only when a writer opened and the whole map was written.
     */
    public boolean saveToc(boolean local) {
        boolean ok = false;
        BufferedWriter bw = null;
        String fileName;
        HashMap<String, NamedEntry> map;
        if (local) {
            fileName = tocName;
            map = patchedFiles;
        }
        else {
            fileName = "server_patcher.toc";
            map = serverToc;
        }
        try {
            bw = DeviceUtils.openWriter(context, fileName);
            if (bw != null) {
                writeToc(map, bw);
                ok = true;
            }
        } catch (IOException ioe) {
        } finally {
            if (bw != null) {
                try {bw.close();} catch (Throwable t) {}
            }
        }
        return ok;
    }

    /**
     * Prefers a stored file over a bundled asset of the same name; returns null and leaves the map
     * untouched when neither exists.
     */
    public NamedEntry loadLocal(String name, HashMap<String, NamedEntry> patchedFiles) {
        NamedEntry ne = null;
        byte[] data = DeviceUtils.readFileOrNull(context, name);
        if (data == null) data = DeviceUtils.readAssetOrNull(context, name);
        if (data != null) {
            ne = new NamedEntry(HashUtils.hash(data), name, data.length);
            patchedFiles.put(name, ne);
        }
        return ne;
    }

    @Override
    public void onDownloadFinished(String url, Object result, DownloadStatus dlStatus) {
        // Treats url as the asset name; success needs a non-error status, a byte array and an
        // entry matching the server one.
        boolean flag_suc = (dlStatus != DownloadStatus.DownloadStatusError) && (url != null) && (result != null) && (result instanceof byte[]);
        final String aid = url;
        if (flag_suc) {
            byte[] got = (byte[]) result;
            NamedEntry expected = serverToc.get(aid);
            flag_suc = (expected != null) && new NamedEntry(HashUtils.hash(got), aid, got.length).matches(expected);
        }
        // A failure below six keeps the name queued for retry; the sixth ends the run without
        // checking aborted.
        if ((!flag_suc) && (++failCount >= 6)) {
            endWith(PatchState.Failed);
            return;
        }

        if(flag_suc) {
            byte[] data = (byte[]) result;
            NamedEntry ne = new NamedEntry(HashUtils.hash(data), aid, data.length);
            patchedFiles.put(aid, ne);
            pendingNames.remove(aid);
            // pendingTotal is non-zero here because downloads start only when names are queued.
            // Example: 4 pending with 1 left gives 3*100/4 = 75.
            progressListener.onProgress(((pendingTotal - pendingNames.size()) * 100) / pendingTotal);
        }
        if (aborted) {
            abortPatching();
        } else {
            downloadNext(PatchState.Completed);
        }
    }

    /**
     * Saves the local table first, so assets already patched are recorded before the run ends.
     */
    public final void abortPatching() {
        saveToc(true);
        endWith(PatchState.AbortedByUser);
    }

    public void endWith(PatchState ps) {
        PatchState abortState = PatchState.AbortedByUser;
        if (PatchState.FullyPatched == ps) {
            finish(ps);
        } else {
            new RestoreFilesTask(this, ASSET_DIR, ps, context).execute();
        }
    }

    /**
     * Clears the maps and drops context before the listener hears the final state.
     */
    public void finish(PatchState ps) {
        clearState();
        context = null;
        progressListener.onFinished(ps);
    }

    public void clearState() {
        if (patchedFiles != null) {
            patchedFiles.clear();
            patchedFiles = null;
        }
        if (serverToc != null) {
            serverToc.clear();
            serverToc = null;
        }
        if (pendingNames != null) {
            pendingNames.clear();
            pendingNames = null;
        }
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
