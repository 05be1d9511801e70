/*
 * Routes SDK log output to Android's Log under one fixed tag. Debug, info, verbose and warn calls
 * check a global enabled flag, while error calls always print. Each message gets the caller's tag
 * as a prefix and any throwable's stack trace appended, and is printed in chunks of at most 4000
 * characters. logMemory prints a memory report from MemoryUtils only when both the enabled and
 * memory-log flags are set.
 */
package com.meldelix.sdk.mobileads.util;

import android.content.Context;
import android.util.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * <p>
 * Wrapper class for the Android logging.
 * </p>
 */
public class AdLog {

  /**
   * Both flags start off, so only errors print until setEnabled(true) is called; they are static
   * and shared by every caller.
   */
  private static boolean sEnabled = false;
  private static boolean sMemoryLogEnabled = false;

  public static boolean isEnabled(){
    return sEnabled;
  }

  public static boolean isMemoryLogEnabled(){
    return sMemoryLogEnabled;
  }

  public static void setEnabled(boolean enabled) {
   sEnabled = enabled;
  }

  public static void setMemoryLogEnabled(boolean enabled){
    sMemoryLogEnabled = enabled;
  }

  public static void d(String tag, String msg) {
    if( sEnabled )
      log(Log.DEBUG, tag, msg);
  }

  public static void i(String tag, String msg) {
    if( sEnabled )
      log(Log.INFO, tag, msg);
  }

  public static void v(String tag, String msg) {
    if( sEnabled )
      log(Log.VERBOSE, tag, msg);
  }

  public static void w(String tag, String msg) {
    if( sEnabled )
      log(Log.WARN, tag, msg);
  }

  /**
   * Errors are printed even when logging is disabled.
   */
  public static void e(String tag, String msg) {
    log(Log.ERROR, tag, msg);
  }

  public static void e(String tag, String msg, Throwable tr) {
    log(Log.ERROR, tag, msg, tr);
  }

  /**
   * The caller's tag moves into the text, so tag "Ad" with message "loaded" prints as "Ad: loaded"
   * under the fixed tag.
   */
  private static void log(int level, String tag, String msg) {
    log(level, "[ZADE]", tag + ": " + msg, null);
  }

  private static void log(int level, String tag, String msg, Throwable tr) {
    if (tr != null) {
      msg += "\n" + Log.getStackTraceString(tr);
    }

    // Prints at most 4000 characters, then recurses on the rest, so a 9000-character message
    // becomes entries of 4000, 4000 and 1000. Each later chunk goes through the three-argument
    // overload, so it gets the fixed tag and ": " prepended but no stack trace.
    int MAX_LOG_ENTRIES = 4000;
    int dataRemaining = msg.length();
    int endIndex = Math.min(dataRemaining, MAX_LOG_ENTRIES);
    String logEntry = msg.substring(0, endIndex);
    Log.println(level, tag, logEntry);
    dataRemaining -= logEntry.length();
    if (dataRemaining > 0) {
      msg = msg.substring(endIndex, endIndex + dataRemaining);
      log(level, tag, msg);
    }
  }

  public static void logMemory(String tag, String message, Context context){
    // Sizes are converted from bytes to megabytes and shown with two decimals, rounded up.
    if(isEnabled() && isMemoryLogEnabled()) {
      DecimalFormat f = new DecimalFormat("#.00");
      f.setRoundingMode(RoundingMode.CEILING);
      String packageName = context.getPackageName();
      float nativeHeapAllocatedSize = MemoryUtils.getNativeHeapAllocatedSize() / MemoryUtils.MegabyteInBytes;
      float nativeHeapTotalSize = MemoryUtils.getNativeHeapSize() / MemoryUtils.MegabyteInBytes;
      float allocatedVMHeap = MemoryUtils.getRuntimeAllocatedHeap() / MemoryUtils.MegabyteInBytes;
      float totalVMHeap = MemoryUtils.getRuntimeTotalHeap() / MemoryUtils.MegabyteInBytes;
      HashMap<String, Long> map = MemoryUtils.getPSSforProcess(context, packageName);
      float availableMem = MemoryUtils.getAvailableMemory(context) / MemoryUtils.MegabyteInBytes;
      float PSSused = map.get(MemoryUtils.TOTAL_PSS) / MemoryUtils.MegabyteInBytes;

      i(tag, "Memory Log for: " + message);
      i(tag, "Native Heap Allocation: " + f.format(nativeHeapAllocatedSize) + "MB / " + f.format(nativeHeapTotalSize) + "MB [" + f.format((nativeHeapAllocatedSize / nativeHeapTotalSize) * 100) + "%]");
      i(tag, "VM Heap Allocation: " + f.format(allocatedVMHeap) + "MB / " + f.format(totalVMHeap) + "MB [" + f.format((allocatedVMHeap / totalVMHeap ) * 100) + "%]");
      i(tag, "PSS Usage for this Process:" + f.format(PSSused) + "MB / " + f.format(availableMem) + "MB [" + f.format((PSSused / availableMem) * 100) + "%]");
    }
  }
}
