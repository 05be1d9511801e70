package com.meldelix.chess;

/**
 * How an asset patch session ended, or the state it reports to its listener.
 */
public enum PatchState {
    /** Every pending asset was downloaded. */
    Completed,
    /** Nothing was left to download: the local assets already match the server's table. */
    FullyPatched,
    /** A download or the table of contents failed for good. */
    Failed,
    /** The server's table of contents could not be downloaded. */
    TOCDownloadFailed,
    /** The session was cancelled. */
    AbortedByUser
}
