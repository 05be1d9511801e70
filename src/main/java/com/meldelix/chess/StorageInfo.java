package com.meldelix.chess;

import java.io.File;

/**
 * Describes the storage of the volume a file is on, for error reports.
 */
public class StorageInfo {
    private static final StorageInfo instance = new StorageInfo();

    public static StorageInfo get() {
        return instance;
    }

    /**
     * The usable and total space of the file's volume in megabytes, e.g. "512 MB free of
     * 4096 MB".
     */
    public String describe(File file) {
        long mb = 1024L * 1024L;
        return (file.getUsableSpace() / mb) + " MB free of " + (file.getTotalSpace() / mb) + " MB";
    }
}
