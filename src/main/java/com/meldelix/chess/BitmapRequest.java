package com.meldelix.chess;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;

/**
 * {@link BitmapRequest} declares a request for a bitmap image.
 */
public class BitmapRequest {
  public final String key;
  public final String url;
  public final String tag;

  public final ImageSize source;
  public final ImageCache cache;
  public final ImageConsumer consumer;
  public final ImageDownloader listener;
  public final Object config;
  public final boolean decodeFlag;
  public final BitmapFactory.Options options;

  /**
   * Create request instance.
   *
   * @param key key of the image
   * @param url location of the image
   * @param tag tag of the request
   * @param source size of the image
   * @param consumer consumer of the image
   * @param listener listener of the request
   * @param configuration used to configure the decode operation
   */
  public BitmapRequest(String key, String url, String tag, ImageSize source,
      ImageConsumer consumer, ImageDownloader listener,
      BitmapConfig configuration) {
    // configuration and its options must be non-null. Options are copied into a fresh instance, so
    // later changes to the configuration's options do not reach this request. Arrays and bitmaps
    // are still shared by reference.
    this.key = key;
    this.url = url;
    this.tag = tag;
    this.source = source;
    cache = configuration.getCache();
    this.consumer = consumer;
    this.listener = listener;
    config = configuration.getConfig();
    decodeFlag = configuration.isDecodeFlag();
    options = new BitmapFactory.Options();
    copyOptions(configuration.getOptions(), options);
  }

  /**
   * Copy the source bitmap factory options into the target options.
   *
   * @param source options to copy from
   * @param target options to copy to
   */
  public final void copyOptions(BitmapFactory.Options source, BitmapFactory.Options target) {
    // Fields not listed keep their BitmapFactory.Options defaults.
    target.inDensity = source.inDensity;
    target.inDither = source.inDither;
    target.inInputShareable = source.inInputShareable;
    target.inJustDecodeBounds = source.inJustDecodeBounds;
    target.inPreferredConfig = source.inPreferredConfig;
    target.inPurgeable = source.inPurgeable;
    target.inSampleSize = source.inSampleSize;
    target.inScaled = source.inScaled;
    target.inScreenDensity = source.inScreenDensity;
    target.inTargetDensity = source.inTargetDensity;
    target.inTempStorage = source.inTempStorage;
    // @TargetApi only silences lint and adds no runtime check, so both helpers run on every call
    // whatever the device's API level.
    copyQualityOptions(source, target);
    copyBitmapOptions(source, target);
  }

  /**
   * Copy the Api-11+ only bitmap options into the target options.
   *
   * @param source - source options
   * @param target - target options
   */
  @TargetApi(11)
  public final void copyBitmapOptions(BitmapFactory.Options source, BitmapFactory.Options target) {
    target.inBitmap = source.inBitmap;
    target.inMutable = source.inMutable;
  }

  /**
   * Copy the Api-10+ only options into the target options.
   *
   * @param source - source options
   * @param target - target options
   */
  @TargetApi(10)
  public final void copyQualityOptions(BitmapFactory.Options source, BitmapFactory.Options target) {
    target.inPreferQualityOverSpeed = source.inPreferQualityOverSpeed;
  }

  public BitmapFactory.Options getOptions() {
    return options;
  }

  public ImageDownloader getListener() {
    return listener;
  }

  public Object getConfig() {
    return config;
  }

  public String getKey() {
    return key;
  }

  public ImageCache getCache() {
    return cache;
  }

  public String getUrl() {
    return url;
  }

  public ImageSize getSource() {
    return source;
  }

  public ImageConsumer getConsumer() {
    return consumer;
  }

  public boolean isDecodeFlag() {
    return decodeFlag;
  }
}
