/*
 * Builds three shared image option sets once, when the class initializes, and exposes them as
 * static fields; only the default set also has an instance getter on the singleton.
 */
package com.meldelix.chess;

public final class ImageOptionsHolder {
    public static final ImageOptionsHolder INSTANCE = new ImageOptionsHolder();
    public static final ImageConfig.ImageOptions defaultOptions;
    public static final ImageConfig.ImageOptions avatarOptions;
    public static final ImageConfig.ImageOptions circleOptions;

    public final ImageConfig.ImageOptions getDefaultOptions() {
        return defaultOptions;
    }

    static {
        ImageConfig.ImageOptions imageOptions = ImageConfig.ImageOptionsBuilder.create();
        defaultOptions = imageOptions;
        ImageConfig.ImageOptions imageOptions2 = ImageConfig.ImageOptionsBuilder.create();
        avatarOptions = imageOptions2;
        // The circle options are derived from the avatar options, so avatarOptions must be
        // assigned before this line.
        ImageConfig.ImageOptions imageOptions3 = ImageConfig.ImageOptionsBuilder.from(imageOptions2);
        circleOptions = imageOptions3;
    }
}
