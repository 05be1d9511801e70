package com.meldelix.chess;

import android.util.SparseArray;

/**
 * Board file names by file index: 0 is "a" and 7 is "h".
 */
class FileNameArray extends SparseArray<String> {
    FileNameArray() {
        super(8);
        for (int file = 0; file < 8; file++) {
            put(file, String.valueOf((char) ('a' + file)));
        }
    }
}
