/*
 * Reports the bytes usable by this process on the partition that holds the given file.
 */
package com.meldelix.chess;

import android.annotation.TargetApi;

import java.io.File;

@TargetApi(9)
class FileSpaceApi9 extends FileSizeProvider {
    FileSpaceApi9() {
    }

    @Override
    public long getSize(File file) {
        return file.getUsableSpace();
    }
}
