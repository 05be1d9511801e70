package com.meldelix.chess;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Enum singleton. The executors are created once, when the class initializes, and are not shut
 * down here.
 */
public enum ThreadUtils{
  INSTANCE;
  
  /**
   * Bound to the main looper, so posted actions run on the UI thread.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Runs submitted tasks one at a time, in submission order.
   */
  private ExecutorService simpleExecutor = Executors.newSingleThreadExecutor();
  /**
   * At most three tasks run at once; further tasks wait in the queue.
   */
  private ExecutorService pooledExecutor = Executors.newFixedThreadPool(3);
  private static String TAG = ThreadUtils.class.getSimpleName();
  
  private ExecutorService fetchSimpleExecutor(){
    return simpleExecutor;
  }
  
  private ExecutorService fetchPooledExecutor(){
    return pooledExecutor;
  }
  
  public static ExecutorService getSimpleExecutorService(){
    return ThreadUtils.INSTANCE.fetchSimpleExecutor();
  }

  public static ExecutorService getPooledExecutorService(){
    return ThreadUtils.INSTANCE.fetchPooledExecutor();
  }
  
  /**
   * Run on ui thread, if its not the ui thread at the moment.
   * Otherwise it runs internal immediately.
   *
   * @param action runnable
   * @return true (if success)
   */
  public static boolean runOnUiThreadImmediate(Runnable action) {
    boolean ok = false;
    // On the UI thread the action runs synchronously and a null action throws. Otherwise it is
    // posted, and the call returns before it runs.
    if (isCallingOnUiThread()) {
      action.run();
      ok = true;
    } else {
      ok = runOnUiThread(action);
    }
    return ok;
  }

  /**
   * Run on ui thread
   *
   * @param action runnable
   * @return true (if success)
   */
  public static boolean runOnUiThread(Runnable action) {
    return action != null && mainHandler.post(action);
  }

  /**
   * Run on ui thread
   *
   * @param action runnable
   * @param delay  delay in milliseconds
   * @return true (if success)
   */
  public static boolean runOnUiThreadDelayed(Runnable action, long delay) {
    return action != null && mainHandler.postDelayed(action, delay);
  }

  /**
   * Is app on ui thread?
   *
   * @return true (if app runs on ui thread so far)
   */
  public static boolean isCallingOnUiThread(Object actionVia) {
    // The argument is ignored; only the identity of the current thread is compared.
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  public static boolean isCallingOnUiThread() {
    return isCallingOnUiThread(null);
  }


  /**
   * Performs no check.
   *
   * @return always true
   */
  public static boolean assertIsOnUiThread(boolean throwException) {
    // Never checks the thread and never throws, whatever throwException is.
    return true;
  }
}
