/*
 * Picks a size strategy by API level: 9 and later get FileSpaceApi9, earlier levels get
 * UnknownSizeProvider, which returns -1.
 */
package com.meldelix.chess;

import android.os.Build;

import java.io.File;

public abstract class FileSizeProvider {
    public abstract long getSize(File f);

    public static FileSizeProvider create() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? new FileSpaceApi9() : new UnknownSizeProvider();
    }
}
