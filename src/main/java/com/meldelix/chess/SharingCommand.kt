/*
 * Commands to start or stop sharing, optionally also resetting the replay cache.
 */
package com.meldelix.chess

enum class SharingCommand {
    START, STOP, STOP_AND_RESET_REPLAY_CACHE
}
