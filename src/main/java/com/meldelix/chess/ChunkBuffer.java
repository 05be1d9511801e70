/*
 * Holds a fixed array of BlockRow rows and renders them into a scaled two-dimensional byte array
 * whose rows come out in reverse order.
 */
package com.meldelix.chess;

public final class ChunkBuffer {
    public final BlockRow[] blocks;
    public final int blockStride;
    public final int blockCount;
    public int currentIndex;

    /**
     * Each row gets capacity 1 + 17 * (4 + chunkHeight); with chunkHeight 8 that is 205.
     */
    public ChunkBuffer(int chunkCount, int chunkHeight) {
        blocks = new BlockRow[chunkCount];

        for (int i = 0, n = blocks.length; i < n; ++i) {
            blocks[i] = new BlockRow(1 + 17 * (4 + chunkHeight));
        }

        blockStride = 17 * chunkHeight;
        blockCount = chunkCount;
        currentIndex = -1;
    }

    /**
     * Each block fills pixelStride rows, written from the end: with 2 blocks and pixelStride 3,
     * rows 5, 4, 3 come from block 0 and 2, 1, 0 from block 1.
     */
    public byte[][] createBytes(int pixelHeight, int pixelStride) {
        byte[][] buffer = new byte[blockCount * pixelStride][blockStride * pixelHeight];
        int stride = blockCount * pixelStride;
        for (int i = 0; i < stride; ++i) {
            buffer[(stride) - i - 1] = blocks[i / pixelStride].getScaledBytes(pixelHeight);
        }
        return buffer;
    }

    /**
     * currentIndex starts at -1, so advance must run before the first call.
     */
    public BlockRow currentBlock() {
        return blocks[currentIndex];
    }

    public void advance() {
        ++currentIndex;
    }
}
