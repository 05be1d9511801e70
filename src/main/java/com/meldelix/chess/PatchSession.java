/*
 * Runs one asset patch session: it fetches the server TOC, compares it with the local TOC,
 * downloads each mismatched asset and reports to a PatchListener. Calling setListener starts the
 * chain, onTocLoaded takes the server TOC, saves it and starts ConfigLoadTask, and
 * onLocalTocLoaded takes the local TOC and runs compareAssets. compareAssets fills pendingAssets,
 * then finishPatch drives downloadNext one asset at a time, with each onDownloadFinished queueing
 * the next. failureCount is shared by TOC and asset failures, and the sixth ends the session as
 * Failed. finish either restores files through RestoreFilesTask or delivers FullyPatched directly,
 * and deliverResult clears the session's state.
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

/**
 * Controls an asset patching session
 *
 */
public class PatchSession implements DownloadCallback {
	private static final String TAG = PatchSession.class.getSimpleName();
	private static final String tempDir = "tempassets" + File.separator;
    /**
     * Counts TOC and asset download failures together; reaching 6 ends the session as Failed.
     */
    protected int failureCount;
	protected PatchListener listener;
	protected Context context;
	protected String tocName;
	protected String serverUrl;
	protected String localDir;
    protected boolean autoFinish;
	protected HashMap<String, TocEntry> serverToc;
	protected HashMap<String, TocEntry> localToc;
	protected Set<String> pendingAssets;
	private boolean abortRequested;
	/**
	 * Denominator for percent progress, fixed when compareAssets runs; pendingAssets shrinks while
	 * this value stays the same.
	 */
	protected int pendingTotal; // Original assets awaiting download
	
	public PatchSession(Context context, String serverUrl, 
			String localDir, String tocName) {
		this.context = context;
		this.serverUrl = serverUrl;
		this.localDir = localDir;
		// A null or empty name falls back to patcher.toc, which is also the file name used when
		// the local TOC is saved.
		this.tocName = (tocName != null && tocName.length() > 0) ? tocName : "patcher.toc";
		this.abortRequested = false;
        this.autoFinish = true;
	}
	
	public void setListener(PatchListener listener) {
		this.listener = listener;
		// Starts the session at once, so serverUrl must already be set; setServerUrl called
		// afterwards does not affect this TOC request.
		fetchToc();
	}
	
	protected void fetchToc() {
		new TocFetchTask(serverUrl + "/" + tocName, this).execute();
	}
	
	public void onTocLoaded(HashMap<String, TocEntry> tocEntries) {
		// Below six failures an empty or null TOC only notifies TOCDownloadFailed; no new fetch is
		// started here.
		if (tocEntries == null || tocEntries.isEmpty()) {
			// retry TOC download
			failureCount++;
			if (failureCount >= 6) {
				finish(PatchState.Failed);
			} else {
				listener.onStateChanged(PatchState.TOCDownloadFailed);
			}

		} else {
			serverToc = tocEntries;
			// Persists the server TOC as server_patcher.toc; a write failure is ignored.
			saveToc(false);
			new ConfigLoadTask(tocName, this, context).execute();
		}
	}
	
	public void onLocalTocLoaded(HashMap<String, TocEntry> localToc) {
		this.localToc = localToc;
		if (this.localToc == null) {
			// A missing local TOC is treated as empty, so every server asset is then looked up
			// through loadEntry.
			this.localToc = new HashMap<String, TocEntry>();
		}
		
		if (serverToc == null || serverToc.isEmpty()) {
			listener.onStateChanged(PatchState.Completed);
		} else {
			compareAssets();
		}
	}
	
	protected void compareAssets() {
		System.currentTimeMillis();
		
		long totalSize = 0;
		
		for (Map.Entry<String, TocEntry> serverEntry : serverToc.entrySet()) {
			String assetName = serverEntry.getKey();
			TocEntry server = serverEntry.getValue();
			
			// validate asset
			if (server == null || !isRelativeAssetPath(assetName)) {
				// Entries without data, or whose paths are absolute or contain a .. segment, are
				// skipped and never downloaded.
				continue;
			}
			
			TocEntry localEntry = localToc.get(assetName);
			if (localEntry == null) {
				// Not yet in the local TOC: hash the file in local storage, else the APK asset,
				// and record it.
				localEntry = loadEntry(assetName, localToc);
				
			} else if (!localEntry.matchesName(server)) {
				// entry mismatch, delete downloaded local asset and load original from APK
				try { DeviceUtils.deleteFile(context, assetName); } catch (IOException e) { }
				
				// With the downloaded copy deleted, loadEntry falls back to the APK version if one
				// exists.
				localEntry = loadEntry(assetName, localToc);
			}
			
			if (localEntry == null || !localEntry.matchesName(server)) {
				// asset needs to be downloaded
				if (pendingAssets == null) {
					pendingAssets = new HashSet<String>();
				}
				
				pendingAssets.add(assetName);
				totalSize += server.version;
			}
		}
		
		pendingTotal = (pendingAssets != null) ? pendingAssets.size() : 0;
		
		listener.onProgress(pendingTotal, totalSize);
		
        if (autoFinish) {
            // With autoFinish set, downloads begin at once; otherwise a caller has to call
            // finishPatch.
            finishPatch();
        }
	}
	
	private static boolean isRelativeAssetPath(String assetName) {
		if (assetName == null || assetName.length() == 0 || new File(assetName).isAbsolute()) {
			return false;
		}
		// Splits on both slash and backslash, so "a/../b" and "a\..\b" are rejected while
		// "a..b.png" passes.
		for (String part : assetName.split("[/\\\\]")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}
	
	public void finishPatch() {
		// start downloading pending assets; reports FullyPatched if nothing needs downloading
		downloadNext(PatchState.FullyPatched);
	}

	@Override
	public void onDownloadFinished(String assetKey, Object result,
			DownloadStatus status) {
		// A null or non-byte[] result counts as a failure just like an error status; the asset
		// stays pending, so downloadNext may pick it again.
		if (status == DownloadStatus.DownloadStatusError || assetKey == null || result == null || !(result instanceof byte[])) {
			// error downloading asset
			failureCount++;
			if (failureCount >= 6) {
				finish(PatchState.Failed);
				
			} else if (abortRequested) {
				saveAndAbort();

			} else {
				downloadNext(PatchState.Completed);
			}
			
		} else {
			// calculate md5
			byte[] fileBytes = (byte[]) result;
			// The local TOC entry records the hash and length of the bytes actually received.
			String md5 = HashUrlUtils.md5Hex(fileBytes);
			
			// add to local TOC
			localToc.put(assetKey, new TocEntry(md5, assetKey, fileBytes.length));
			
			// download next file, or finished if there are no more assets
			pendingAssets.remove(assetKey);
			// Example: pendingTotal 4 with 3 still pending gives (4-3)*100/4 = 25. pendingTotal is
			// at least 1 here because this asset was in the pending set.
			int percentComplete = ((pendingTotal - pendingAssets.size()) * 100) / pendingTotal;
			listener.onStepStarted(percentComplete);
			
			if (abortRequested) {
				saveAndAbort();

			} else {
				downloadNext(PatchState.Completed);
			}
		}
	}
	
	private void saveAndAbort() {
		// abort requested
		saveToc(true);
		finish(PatchState.AbortedByUser);
	}

	protected void downloadNext(PatchState state) {
		if (pendingAssets != null && pendingAssets.size() != 0) {
			// HashSet order is unspecified, so assets download in no fixed order; the asset name
			// also serves as the local save path.
			String assetName = pendingAssets.iterator().next();
			AssetDownloadTask asset = new AssetDownloadTask(context, assetName, 
														buildUrl(serverToc.get(assetName)), 
														assetName, this);
			// onPreExecute runs on the calling thread before the task is handed to the pool.
			asset.onPreExecute();
			
			new DownloadTask(this).executeOnPool(asset);

		} else {
			finish(state);
		}
	}
	
	protected String buildUrl(TocEntry entry) {
		StringBuilder sb = new StringBuilder();
		sb.append(localDir);
		if (!localDir.endsWith("/")) {
			sb.append('/');
		}
		// Joins localDir and the entry's url with exactly one slash, e.g. "dir" and "a.png" give
		// "dir/a.png".
		sb.append(entry.url);
		
		return sb.toString();
	}
	
	protected void finish(PatchState state) {
		if (PatchState.AbortedByUser == state) {
        }
		
        // Every state other than FullyPatched goes through RestoreFilesTask with the tempassets/
        // directory before delivery.
        if (PatchState.FullyPatched != state) {
            new RestoreFilesTask(this, tempDir, state, context).execute();

        } else {
            deliverResult(state);
        }
	}

	public void deliverResult(PatchState state) {
		// Clears both TOCs and the pending set and drops the context before the listener is
		// notified.
		reset();
		context = null;
		
		listener.onStateChanged(state);
	}
	
	protected boolean saveToc(boolean isLocal) {
		// true writes the local TOC under tocName and false writes the server TOC to
		// server_patcher.toc. The method returns true only if a writer opened and writing finished
		// without an IOException.
		String file = (isLocal ? tocName : "server_patcher.toc");
		HashMap<String, TocEntry> map = isLocal ? localToc : serverToc;
		BufferedWriter writer = null;
		boolean result = false;
		
		try {
			writer = DeviceUtils.openWriter(context, file);
			if (writer != null) {
				writeToc(map, writer);
				result = true;
			}
			
		} catch (IOException e) {
		} finally {
			// cleanup
			if (writer != null) {
				try { writer.close(); } catch (Throwable t) {}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null and leaves map untouched when the asset is neither in local storage nor in the
	 * APK.
	 */
	protected TocEntry loadEntry(String assetName, HashMap<String, TocEntry> map) {
		TocEntry entry = null;
		
		byte[] fileBytes = null;

		// try reading from local file first
		fileBytes = DeviceUtils.readFileOrNull(context, assetName);

		if (fileBytes == null) {
			// not found locally, now check APK
			fileBytes = DeviceUtils.readAssetOrNull(context, assetName);
		}
		
		if (fileBytes != null) {
			String md5 = HashUrlUtils.md5Hex(fileBytes);
			
			entry = new TocEntry(md5, assetName, fileBytes.length);
			map.put(assetName, entry);
		}
		
		return entry;
	}
	
	public static HashMap<String, TocEntry> readToc(BufferedReader reader) throws IOException {
		HashMap<String, TocEntry> map = new HashMap<String, TocEntry>();

		String tocLine = null;
		while ((tocLine = reader.readLine()) != null) {
			String separator = "\t";
			// Each line holds hash, name and integer size separated by tabs and is keyed by name;
			// a line with fewer than three fields or a non-numeric size throws.
			String[] tuple = tocLine.split(separator);
			map.put(tuple[1], new TocEntry(tuple[0], tuple[1], Integer.parseInt(tuple[2])));
		}

		return map;
	}
	
	public static void writeToc(HashMap<String, TocEntry> entries, BufferedWriter writer) throws IOException {
		StringBuilder sb = new StringBuilder();
		
		for (Map.Entry<String, TocEntry> entry : entries.entrySet()) {
			TocEntry item = entry.getValue();
			sb.setLength(0);
			// For readToc to load this file back, TocEntry.toString has to produce its
			// tab-separated hash, name and size form.
			writer.write(item.toString());
			writer.newLine();
		}
	}
	
	public void reset() {
		if (localToc != null) {
			localToc.clear();
			localToc = null;
		}
		
		if (serverToc != null) {
			serverToc.clear();
			serverToc = null;
		}
		
		if (pendingAssets != null) {
			pendingAssets.clear();
			pendingAssets = null;
		}
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}
}
