package com.meldelix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadUtilsTest {

  @Test
  public void runsOnTheUiThreadAtOnceThereAndPostsFromElsewhere() throws Exception {
    List<String> ran = new ArrayList<>();
    assertTrue(ThreadUtils.runOnUiThreadImmediate(() -> ran.add("ui")));
    assertEquals(List.of("ui"), ran);

    Thread worker = new Thread(() -> ThreadUtils.runOnUiThreadImmediate(
        () -> ran.add(Looper.myLooper() == Looper.getMainLooper() ? "posted on ui" : "wrong thread")));
    worker.start();
    worker.join();
    assertEquals(1, ran.size());
    ShadowLooper.idleMainLooper();
    assertEquals(List.of("ui", "posted on ui"), ran);

    assertFalse(ThreadUtils.runOnUiThread(null));
  }
}
