/*
 * Size provider for API levels below 9; every file reports -1.
 */
package com.meldelix.chess;

import java.io.File;

class UnknownSizeProvider extends FileSizeProvider {
    @Override
    public long getSize(File f) {
        return -1;
    }
}
