/*
 * Forwards each playback call unchanged to the wrapped MediaPlayerEngine without adding state or
 * checks, so any ordering rules belong to the engine.
 */
package com.meldelix.chess

import java.io.RandomAccessFile

class MediaPlayerWrapper(val mediaPlayer: MediaPlayerEngine) {

    fun stop() { mediaPlayer.B() }

    fun setDimensions(width: Int, height: Int) { mediaPlayer.m(width, height) }

    fun setDataSource(accessFile: RandomAccessFile, offset: Long) {
        mediaPlayer.h(accessFile, offset)
    }

    fun setLooping(looping: Boolean) { mediaPlayer.i(looping) }

    fun start() { mediaPlayer.s() }

    fun pause() { mediaPlayer.t() }

    fun reset() { mediaPlayer.D() }
}
