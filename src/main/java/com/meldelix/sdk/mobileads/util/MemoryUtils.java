package com.meldelix.sdk.mobileads.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.meldelix.sdk.mobileads.MeldelixAdsManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Utility class for managing memory.
 * </p>
 */
public class MemoryUtils {

  /**
   * Float value for number of bytes in a Megabyte. Computed 1024 * 1024 = 1048576 bytes
   */
  public static final float MegabyteInBytes = 1024 * 1024;

  /**
   * Integer value for number of bytes in a Kilobyte. Computed 1024 bytes
   */
  public static final  int kilobyteInBytes = 1024;
  public static final String TAG = "MEMORY_LOG";
  /**
   * Keys for the maps returned by getPSSforProcess and getWithinMemoryThresholdInfo.
   */
  public static final String TOTAL_PRIVATE_DIRTY = "TOTAL_PRIVATE_DIRTY";
  public static final String TOTAL_SHARED_DIRTY = "TOTAL_SHARED_DIRTY";
  public static final String TOTAL_PSS = "TOTAL_PSS";
  public static final String TOTAL_DEVICE_MEM = "TOTAL_DEVICE_MEM";
  public static final String USED_PSS = "USED_PSS";
  public static final String AVAILABLE_PSS = "AVAILABLE_PSS";
  public static final String THRESHOLD_PSS = "THRESHOLD_PSS";
  public static final String MESSAGE = "MESSAGE";
  public static final String IS_WITHIN_MEMORY_THRESHOLD = "IS_WITHIN_MEMORY_THRESHOLD";
  public static final boolean LOGGING_ENABLED = true;

  /**
   * Returns an instance of ActivityManager
   * @param context - Interface to global information about an application environment.
   */
  public static ActivityManager getActivityManager(Context context) {
    return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  }

  /**
   * Returns an instance of certain memory-related information about the user’s current memory state like (total, available, threshold, lowmemory state)
   */
  public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
    // A new MemoryInfo is filled on every call, so values read through separate getters can come
    // from different moments.
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(mi);
    return mi;
  }

  /**
   * Returns the availSize stored in memory-related information
   */
  public static long getAvailableMemory (Context context){
    return getMemoryInfo(context).availMem;
  }

  /**
   * Returns the total totalSize stored in a MemoryInfo instance
   */
  public static long getTotalMemory (Context context){
    return getMemoryInfo(context).totalMem;
  }

  /**
   * Returns the lowMemory stored in a MemoryInfo instance
   */
  public static boolean isLowMemory(Context context){
    return getMemoryInfo(context).lowMemory;
  }

  /**
   * Returns the lowMemory threshold stored in a MemoryInfo instance
   */
  public static long getLowMemoryThreshold(Context context){
    return getMemoryInfo(context).threshold;
  }

  /**
   * Returns the Model name of the device
   */
  public static String getDeviceModel(){
    return Build.MODEL;
  }

  /**
   * Returns the OS Version of the device
   */
  public static String getDeviceOS(){
    return Build.VERSION.RELEASE;
  }

  /**
   * This method takes in a context and a process name in order to process the PSS total, shared dirty memory values for
   * @param context
   * @param processName
   */
  public static HashMap<String, Long> getPSSforProcess(Context context, String processName){
    HashMap<String, Long> map = new HashMap<String, Long>();
    java.util.TreeMap<Integer, String> treeMap = new TreeMap<Integer, String>();
    Boolean is_pid_found = false;

    List<ActivityManager.RunningAppProcessInfo> processInfoList = getActivityManager(context).getRunningAppProcesses();
    for( ActivityManager.RunningAppProcessInfo processInfo:processInfoList) {
      if(processInfo.processName.equals(processName)){
        treeMap.clear();
        treeMap.put(processInfo.pid, processInfo.processName);
        is_pid_found = true;
        break;
      }
      if(processInfo.processName.contains(processName)){
        treeMap.put(processInfo.pid, processInfo.processName);
        is_pid_found = true;
      }
    }

    if(is_pid_found != false){
      Iterator<Integer> iterator = treeMap.keySet().iterator();
      while(iterator.hasNext()) {
        int currentKey = iterator.next();
        // One pid is queried per call, so the returned array has a single entry.
        int[] array_pids = new int[1];
        array_pids[0]= currentKey;
        android.os.Debug.MemoryInfo[] memoryInfo = getActivityManager(context).getProcessMemoryInfo(array_pids);
        for(android.os.Debug.MemoryInfo pid_mem_info: memoryInfo) {
          int process_private_dirty = pid_mem_info.getTotalPrivateDirty();
          int process_shared_dirty = pid_mem_info.getTotalSharedDirty();
          int process_pss_used = pid_mem_info.getTotalPss();
          // The cast to long comes before multiplying by 1024. Otherwise the int product overflows
          // at 2,097,152 kB (2 GB).
          map.put(TOTAL_PRIVATE_DIRTY, kilobyteInBytes * (long) process_private_dirty);
          map.put(TOTAL_SHARED_DIRTY, kilobyteInBytes * (long) process_shared_dirty);
          map.put(TOTAL_PSS, kilobyteInBytes * (long) process_pss_used);
        }
      }
    } else {
      throw new RuntimeException("Could not find Process with name" + processName);
    }
    return map;
  }

  /**
   * This method will check if the memory used is within the memory threshold.
   * @param context
   * @param event
   */
  public static HashMap<String, Object> getWithinMemoryThresholdInfo(Context context, String event){
    HashMap<String, Object> map = new HashMap<String,Object>();
    long thresholdMarker = MeldelixAdsManager.getMemoryThreshold();
    String packageName = context.getPackageName();
    DecimalFormat f = new DecimalFormat("#.00");
    f.setRoundingMode(RoundingMode.CEILING);
    HashMap<String, Long> pssUsageInfo = getPSSforProcess(context, packageName);
    float availableMem = getAvailableMemory(context) / MegabyteInBytes;
    float lowMemoryThreshold = getLowMemoryThreshold(context)/ MegabyteInBytes;
    float totalMem = getTotalMemory(context)/ MegabyteInBytes;
    float PSSused = pssUsageInfo.get(TOTAL_PSS) / MegabyteInBytes;
    float nativeHeapAllocatedSize = getNativeHeapAllocatedSize() / MegabyteInBytes;
    float nativeHeapTotalSize = getNativeHeapSize() / MegabyteInBytes;
    float allocatedVMHeap = getRuntimeAllocatedHeap() / MegabyteInBytes;
    float totalVMHeap = getRuntimeTotalHeap() / MegabyteInBytes;

    JSONObject jsonObject = new JSONObject();
    // A failed put is only logged. The returned map still carries the JSON as built up to that
    // point.
    try {
      jsonObject.put("Private Dirty Process PSS (RAM) (MB)", f.format(pssUsageInfo.get(TOTAL_PRIVATE_DIRTY) / MegabyteInBytes));
      jsonObject.put("Total Process PSS (RAM) (MB)", f.format(pssUsageInfo.get(TOTAL_PSS) / MegabyteInBytes));
      jsonObject.put("Device", getDeviceModel());
      jsonObject.put("Low Memory State", isLowMemory(context));
      jsonObject.put("Event", event);
      jsonObject.put("Percent Used Memory", f.format(PSSused));
      jsonObject.put("OS", getDeviceOS());
      jsonObject.put("Available Memory (RAM) (MB)", f.format(availableMem));
      jsonObject.put("Native Heap Allocated (MB)", f.format((nativeHeapAllocatedSize)));
      jsonObject.put("Shared Dirty Process PSS (RAM) (MB)", f.format(pssUsageInfo.get(TOTAL_SHARED_DIRTY) / MegabyteInBytes));
      jsonObject.put("Runtime Heap Available Size (MB)", f.format((allocatedVMHeap)));
      jsonObject.put("Native Heap Available Size (MB)", f.format((nativeHeapTotalSize)));
      jsonObject.put("Low Memory Threshold", f.format(getLowMemoryThreshold(context)));
      jsonObject.put("Native Heap Usage Percentage (%)", f.format((nativeHeapAllocatedSize/nativeHeapTotalSize)*100));
      jsonObject.put("Runtime Heap Available Percent (%)", f.format((allocatedVMHeap/totalVMHeap) * 100));
    } catch(JSONException e){
      AdLog.e(TAG, "JSON exception putting memory usage information in message");
    } catch (NullPointerException e ){
      AdLog.e(TAG, "Nullpointer exception putting memory usage information in message");
    }
    map.put(IS_WITHIN_MEMORY_THRESHOLD, ((availableMem - lowMemoryThreshold) > thresholdMarker));
    // longValue truncates MB values, so 123.9 becomes 123.
    map.put(USED_PSS, Float.valueOf(pssUsageInfo.get(TOTAL_PSS) / MegabyteInBytes).longValue());
    map.put(AVAILABLE_PSS, Float.valueOf(getAvailableMemory(context) / MegabyteInBytes).longValue());
    map.put(MESSAGE, jsonObject.toString());
    map.put(THRESHOLD_PSS, Float.valueOf(lowMemoryThreshold).longValue());
    map.put(TOTAL_DEVICE_MEM, Float.valueOf(totalMem).longValue());
    return map;
  }

  /**
   * Return the total available heap before an Out of Memory Error occurs
   */
  public static long getMaxRuntimeHeapBeforeError(Context context){
    ActivityManager activityManager = getActivityManager(context);
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(mi);
    return Runtime.getRuntime().maxMemory();
  }

  /**
   * Returns the total heap currently held by the Java VM
   */
  public static long getRuntimeTotalHeap(){
    return Runtime.getRuntime().totalMemory();
  }

  /**
   * Returns the heap currently in use by the Java VM
   */
  public static long getRuntimeAllocatedHeap(){
    // Used heap is the heap the VM has reserved minus the part of it still free.
    return  (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
  }

  /**
   * Returns current size of the native heap in memory
   */
  public static long getNativeHeapSize(){
    return Debug.getNativeHeapSize();
  }

  /**
   * Returns the free memory left in memory
   */
  public static long getNativeHeapFreeSize(){
    return Debug.getNativeHeapFreeSize();
  }

  /**
   * Returns used up memory
   */
  public static long getNativeHeapAllocatedSize(){
    return Debug.getNativeHeapAllocatedSize();

  }

  /**
   *  Returns the total physical RAM at the disposal of the user
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public static long getDevicePhysicalRAM(Context context){
     ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    ActivityManager activityManager = getActivityManager(context);
     activityManager.getMemoryInfo(mi);
    return  mi.totalMem;
  }

  /**
   * Returns the ideal heap memory that can be used for an application. The ideal heap can defer depending on the specific platform
   */
  public static int getIdealHeapUseSize(Context context){
    // getMemoryClass reports the per-app heap limit in megabytes.
    ActivityManager activityManager = getActivityManager(context);
    return (activityManager.getMemoryClass());
  }

}
