package com.meldelix.chess;

import java.util.ArrayList;

/**
 * List of the opening book files passed to the engine.
 */
final class OpeningBookList extends ArrayList<String> {
    /**
     * The single book file handed to the UCI engine by findBestMove.
     */
    OpeningBookList() {
        add("book.bin");
    }
}
