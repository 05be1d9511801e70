/*
 * Holds image-loader settings, built only through its Builder. build() first runs applyDefaults,
 * which creates executors, disk cache, decoder, downloader, memory cache and displayer for
 * anything left unset. The private constructor then copies those values and wraps the chosen
 * downloader twice. One wrapper rejects http and https URIs. The other wraps network streams in
 * FullySkippingInputStream. expand() returns the maximum image size, falling back to the screen
 * size.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/** Image loader configuration.
 */
public final class ImageLoaderConfiguration {

  public final Resources resources;

  public final int maxImageWidth;
  public final int maxImageHeight;
  public final int diskCacheMaxWidth;
  public final int diskCacheMaxHeight;

  public final BitmapProcessor      memoryCacheKeyGenerator;
  public final Executor             taskExecutor;
  public final Executor             taskExecutorForCachedImages;
  public final boolean              customExecutor;
  public final boolean              customExecutorForCachedImages;
  public final int                  threadPoolSize;
  public final int                  threadPriority;
  public final QueueOrder           tasksProcessingOrder;
  public final MemoryCache          memoryCache;
  public final DiskCache            diskCache;

  public final ImageDecoder         imageDecoder;
  public final ImageDownloader      imageDownloader;
  public final ImageDownloader      wrappingDownloader;

  public final ImageDownloader      networkDenyingDownloader;
  public final BitmapConfig         imageDisplayer;

  /**
   * Reached only from Builder.build, after applyDefaults has filled in every component. Builder
   * values such as connectTimeout and the cache limits are not copied; they matter only while
   * defaults are created.
   */
  private ImageLoaderConfiguration( final Builder builder ) {
    resources = builder.appContext.getResources();
    maxImageWidth = builder.maxImageWidth;
    maxImageHeight = builder.maxImageHeight;
    diskCacheMaxWidth = builder.diskCacheMaxWidth;
    diskCacheMaxHeight = builder.diskCacheMaxHeight;
    memoryCacheKeyGenerator = builder.memoryCacheKeyGenerator;
    taskExecutor = builder.taskExecutor;
    taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
    threadPoolSize = builder.threadPoolSize;
    threadPriority = builder.threadPriority;
    tasksProcessingOrder = builder.tasksProcessingOrder;
    diskCache = builder.diskCache;
    imageDecoder = builder.imageDecoder;
    imageDisplayer = builder.imageDisplayer;
    imageDownloader = builder.imageDownloader;
    memoryCache = builder.memoryCache;
    customExecutor = builder.customExecutor;
    customExecutorForCachedImages = builder.customExecutorForCachedImages;
    // Both wrappers share the same imageDownloader instance as their base.
    networkDenyingDownloader = new NetworkDenyingImageDownloader( imageDownloader );
    wrappingDownloader = new WrappingImageDownloader( imageDownloader );

    // A global side effect: each build sets AppLogger's verbose flag, so the most recent build
    // wins.
    AppLogger.setVerboseEnabled( builder.writeDebugLogs );
  }


  /**
   * A value of zero or less means unset and is replaced by the screen dimension. For example,
   * width 0 and height 800 on a 1080x1920 screen give ImageSize(1080, 800).
   */
  public ImageSize expand() {
    DisplayMetrics dm = resources.getDisplayMetrics();
    int width = maxImageWidth;
    if( width <= 0 ) width = dm.widthPixels;
    int height = maxImageHeight;
    if( height <= 0 ) height = dm.heightPixels;
    return new ImageSize( width, height );
  }

  public static class NetworkDenyingImageDownloader implements ImageDownloader {

    public final ImageDownloader baseDownloader;

    public NetworkDenyingImageDownloader(ImageDownloader baseDownloader) {
      this.baseDownloader = baseDownloader;
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
      // For http or https it throws IllegalStateException, not IOException, without touching the
      // base downloader. Every other scheme is delegated.
      switch (ImageDownloader.UriScheme.ofUri(imageUri)) {
        case HTTP:
        case HTTPS:
          throw new IllegalStateException();
        default:
          return baseDownloader.getStream(imageUri, extra);
      }
    }
  }

  public static class WrappingImageDownloader implements ImageDownloader {

    public final ImageDownloader baseDownloader;

    public WrappingImageDownloader(ImageDownloader baseDownloader) {
      this.baseDownloader = baseDownloader;
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
      // The base stream is opened for every scheme. Only network schemes get the extra wrapping.
      InputStream imageStream = baseDownloader.getStream(imageUri, extra);
      switch( ImageDownloader.UriScheme.ofUri( imageUri ) ) {
        case HTTP:
        case HTTPS:
          return new FullySkippingInputStream( imageStream );

        default:
          return imageStream;
      }
    }
  }

  /** Builder for {@link ImageLoaderConfiguration} */
  public static class Builder {

    /**
     * FIFO order applies only to executors that applyDefaults creates itself.
     */
    public static final QueueOrder DEFAULT_TASKS_PROCESSING_ORDER = QueueOrder.FIFO;

    private Context appContext;
    private int maxImageWidth = 0;
    private int maxImageHeight = 0;
    private int diskCacheMaxWidth = 0;
    private int diskCacheMaxHeight = 0;
    private Executor taskExecutor = null;
    private Executor taskExecutorForCachedImages = null;
    private boolean customExecutor = false;
    private boolean customExecutorForCachedImages = false;
    /**
     * Pool size 3 and priority 3 feed CacheFactory.createExecutor when no executor is supplied.
     */
    private int threadPoolSize = 3;
    private int threadPriority = 3;
    private QueueOrder tasksProcessingOrder = DEFAULT_TASKS_PROCESSING_ORDER;
    private BitmapProcessor memoryCacheKeyGenerator = null;

    /**
     * Passed to createImageDecoder when no decoder is supplied.
     */
    private int connectTimeout = 0;

    private MemoryCache memoryCache;
    /**
     * Size and file-count limits are used only when applyDefaults creates the disk cache.
     */
    private long maxCacheSize = 0;
    private int maxCacheFileCount = 0;

    private ImageDecoder imageDecoder = null;
    private DiskCache diskCache = null;
    private FileNameGenerator diskCacheFileNameGenerator = null;
    private ImageDownloader imageDownloader = null;
    private BitmapConfig imageDisplayer = null;

    private boolean denyCacheDecoder = false;
    private boolean writeDebugLogs = false;

    public Builder(Context context) {
      // Keeps the application context rather than the caller's, so the built configuration does
      // not hold the given context.
      appContext = context.getApplicationContext();
    }

    /**
     * applyDefaults writes into this builder's own fields. A second build therefore reuses the
     * executors made by the first one and marks both of them as custom.
     */
    public ImageLoaderConfiguration build() {
      applyDefaults();
      return new ImageLoaderConfiguration( this );
    }

    /**
     * Only warns about conflicts. Once a disk cache is set, the size, file-count and
     * name-generator settings are never read.
     */
    public Builder setDiskCache(DiskCache diskCache) {
      if (maxCacheSize > 0 || maxCacheFileCount > 0) {
        AppLogger.logWarning("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
      }
      if (diskCacheFileNameGenerator != null) {
        AppLogger.logWarning("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
      }
      this.diskCache = diskCache;
      return this;
    }

    public Builder setDiskCacheSize(int maxCacheSize) {
      // Zero and negative values are rejected. The warning notes that a cache already set makes
      // this size unused.
      if (maxCacheSize <= 0) throw new IllegalArgumentException("maxCacheSize must be a positive number");
      if (diskCache != null) {
        AppLogger.logWarning("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
      }
      this.maxCacheSize = maxCacheSize;
      return this;
    }

    /**
     * Sets type of queue processing for tasks for loading and displaying images.<br />
     * Default value - {@link QueueOrder#FIFO}<br /> <br />
     * <b>NOTE:</b> If you set custom executor then this option will not be considered for this executor.
     */
    public Builder setTasksProcessingOrder(QueueOrder tasksProcessingOrder) {
      // The order only affects executors created by applyDefaults, so a supplied executor makes
      // this setting ineffective.
      if (taskExecutor != null || taskExecutorForCachedImages != null) {
        AppLogger.logWarning( "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls." );
      }
      this.tasksProcessingOrder = tasksProcessingOrder;
      return this;
    }

    /** Fills in defaults for everything that was not set */
    public final void applyDefaults() {
      // The custom flags become true only when an executor was supplied before build.
      if ( taskExecutor == null) {
        taskExecutor = CacheFactory.createExecutor( threadPoolSize, threadPriority, tasksProcessingOrder );
      } else {
        customExecutor = true;
      }
      if ( taskExecutorForCachedImages == null) {
        taskExecutorForCachedImages = CacheFactory.createExecutor( threadPoolSize, threadPriority, tasksProcessingOrder );
      } else {
        customExecutorForCachedImages = true;
      }
      if ( diskCache == null) {
        // The file-name generator is created only when the disk cache itself must be created.
        if ( diskCacheFileNameGenerator == null) {
          diskCacheFileNameGenerator = CacheFactory.createFileNameGenerator();
        }
        diskCache = CacheFactory.createDiskCache(appContext, diskCacheFileNameGenerator, maxCacheSize, maxCacheFileCount );
      }

      if ( imageDecoder == null) imageDecoder = CacheFactory.createImageDecoder(appContext, connectTimeout);
      // Runs after the default decoder is chosen. It wraps whichever decoder is in place,
      // including a supplied one.
      if ( denyCacheDecoder ) imageDecoder = new ComparatorBitmapCache(imageDecoder, ImageLoaderUtils.createKeyComparator());
      if ( imageDownloader == null) imageDownloader = CacheFactory.createImageDownloader(appContext);
      if (memoryCache == null) {
        memoryCache = CacheFactory.createMemoryCache(writeDebugLogs);
      }
      if ( imageDisplayer == null) imageDisplayer = BitmapConfig.createDefault();
    }
  } // builder
} // config
