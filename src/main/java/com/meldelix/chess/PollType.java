package com.meldelix.chess;

/**
 * How the sync service is asked to poll.
 */
public enum PollType {
    /**
     * Constant names travel as the "PollType" intent extra, so renaming one changes the string
     * that receivers see.
     */
    Force, Short, Long, Background, C2dm, C2dmFail
}
