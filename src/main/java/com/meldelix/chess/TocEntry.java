package com.meldelix.chess;

/**
 * One line of an asset table of contents: the asset's hash, its relative name and its size in
 * bytes. Its text form is the tab-separated line that PatchSession.readToc reads.
 */
public class TocEntry {
    public final String hash;
    public final String url;
    public final int version;

    public TocEntry(String hash, String url, int version) {
        this.hash = hash;
        this.url = url;
        this.version = version;
    }

    /**
     * True when the other entry names the same asset with the same hash, so the local copy is
     * current.
     */
    public boolean matchesName(TocEntry other) {
        return other != null && url.equals(other.url) && hash.equalsIgnoreCase(other.hash);
    }

    @Override
    public String toString() {
        return hash + "\t" + url + "\t" + version;
    }
}
