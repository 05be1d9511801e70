package com.meldelix.chess;

/**
 * How ImageLoader2 handles one image: whether it keeps the bitmap in memory and on disk, and the
 * drawable shown while the image loads or when it fails (0 for none).
 */
public class BitmapConfig {
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private final int defaultImage;

    BitmapConfig(Builder builder) {
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
        this.defaultImage = builder.defaultImage;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private int defaultImage;

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder defaultImage(int drawableResId) {
            this.defaultImage = drawableResId;
            return this;
        }

        public BitmapConfig build() {
            return new BitmapConfig(this);
        }
    }
}
