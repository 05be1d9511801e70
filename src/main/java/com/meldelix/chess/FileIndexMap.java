package com.meldelix.chess;

import java.util.HashMap;

/**
 * Board file indexes by file name: "a" is 0 and "h" is 7.
 */
class FileIndexMap extends HashMap<String, Integer> {
    FileIndexMap() {
        for (int file = 0; file < 8; file++) {
            put(String.valueOf((char) ('a' + file)), file);
        }
    }
}
