package com.meldelix.chess;

public class StackTraceLimiter implements StackTraceTransformer {
    public final int maxFrames;

    public StackTraceLimiter(int maxFrames) {
        this.maxFrames = maxFrames;
    }

    /**
     * Keeps the first and last frames and drops the middle when there are more than maxFrames.
     */
    @Override
    public StackTraceElement[] filter(StackTraceElement[] allFrames) {
        // Returns the same array untrimmed.
        if (allFrames.length <= maxFrames)
            return allFrames;

        // Odd sizes give the extra frame to the head: with maxFrames 5 and 12 frames, frames 0-2
        // and 10-11 are kept.
        int tailCount = maxFrames / 2;
        int headCount = maxFrames - tailCount;
        StackTraceElement[] result = new StackTraceElement[maxFrames];
        System.arraycopy(allFrames, 0, result, 0, headCount);
        System.arraycopy(allFrames, allFrames.length - tailCount, result, headCount, tailCount);
        return result;
    }
}
