/*
 * Names two orderings: first in first out, and last in first out.
 */
package com.meldelix.chess;

public enum QueueOrder {
    FIFO, LIFO;

    QueueOrder() {
    }
}
