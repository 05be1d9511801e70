package com.meldelix.chess;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The your-turn widget loads its rows' pictures on its own thread through loadImageSync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoader2Test {

  @Test
  public void loadsOnTheCallingThreadAndFallsBackToTheDefaultImage() throws Exception {
    final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/google_contact_image_default.png"));
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/pic.png", exchange -> {
      exchange.sendResponseHeaders(200, png.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(png);
      }
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
    BitmapConfig cached = new BitmapConfig.Builder().cacheInMemory(true).build();
    Bitmap loaded;
    try {
      loaded = ImageLoader2.getInstance().loadImageSync(RuntimeEnvironment.getApplication(), url, cached);
      assertNotNull(loaded);
    } finally {
      server.stop(0);
    }
    // The memory cache answers once the server is gone.
    assertSame(loaded, ImageLoader2.getInstance().loadImageSync(RuntimeEnvironment.getApplication(), url, cached));

    String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.png";
    BitmapConfig withDefault = new BitmapConfig.Builder()
        .defaultImage(com.meldelix.chess.googleplay.R.drawable.google_contact_image_default).build();
    assertNotNull(ImageLoader2.getInstance().loadImageSync(RuntimeEnvironment.getApplication(), missing, withDefault));
    assertNull(ImageLoader2.getInstance().loadImageSync(RuntimeEnvironment.getApplication(), missing, new BitmapConfig.Builder().build()));
  }
}
