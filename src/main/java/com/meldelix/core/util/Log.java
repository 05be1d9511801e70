/*
 * Static logging facade with one method per android.util.Log level, in message, throwable and
 * message-plus-throwable forms. Each method forwards to android.util.Log only while DEBUG_MODE is
 * true. init sets that flag and stores a context. Because the flag starts true, calls made before
 * init are still written.
 */
package com.meldelix.core.util;

import android.content.Context;

/**
 * Meldelix android logging class.  Wraps the standard android.util.Log class using DEBUG_MODE as a gate keeper.
 */
public class Log {
    /*
     * Logging tags:
     * V - VERBOSE
     * D - DEBUG
     * I - INFO
     * W - WARN
     * E - ERROR
     * WTF - ASSERT
     */
    private static final long MAX_LOG_SIZE = 65536;
    private static final long RECYCLE_INTERVAL = 86400000;
    private static final String FORMATTED_TAG = "%50s";
    private static final String CONSOLE_FILE = "zlog.log";
    /**
     * Defaults to true, so logging is on until init is called with false, which silences every
     * method here.
     */
    private static boolean DEBUG_MODE = true;
    private static Context CONTEXT;

    /**
     * Initialize the 'global' context for the application and set the mode.
     *
     * @param aContext The calling context
     * @param aMode    Enable or disable logging
     */
    public static void init(Context aContext, boolean aMode) {
        // Calling init again replaces both the context and the mode; the latest call wins.
        CONTEXT = aContext;
        DEBUG_MODE = aMode;
    }

    /**
     * The flag is checked on every call, so a mode change takes effect on the next message.
     * Callers still build their argument strings, such as the concatenations in ClientIdUtil, even
     * when nothing is logged.
     */
    public static void v(String aTag, String aMessage) {
        if (DEBUG_MODE) {
            android.util.Log.v(aTag, aMessage);
        }
    }

    public static void d(String aTag, String aMessage) {
        if (DEBUG_MODE) {
            android.util.Log.d(aTag, aMessage);
        }
    }

    public static void i(String aTag, String aMessage) {
        if (DEBUG_MODE) {
            android.util.Log.i(aTag, aMessage);
        }
    }

    public static void w(String aTag, String aMessage) {
        if (DEBUG_MODE) {
            android.util.Log.w(aTag, aMessage);
        }
    }

    public static void e(String aTag, String aMessage) {
        if (DEBUG_MODE) {
            android.util.Log.e(aTag, aMessage);
        }
    }

    public static void wtf(String aTag, String aMessage) {
        if (DEBUG_MODE) {
            android.util.Log.wtf(aTag, aMessage);
        }
    }

    /**
     * Throwable-only forms exist just for w and wtf, matching the overloads android.util.Log
     * offers for those levels.
     */
    public static void w(String aTag, Throwable aThrowable) {
        if (DEBUG_MODE) {
            android.util.Log.w(aTag, aThrowable);
        }
    }

    public static void wtf(String aTag, Throwable aThrowable) {
        if (DEBUG_MODE) {
            android.util.Log.wtf(aTag, aThrowable);
        }
    }

    public static void v(String aTag, String aMessage, Throwable aThrowable) {
        if (DEBUG_MODE) {
            android.util.Log.v(aTag, aMessage, aThrowable);
        }
    }

    public static void d(String aTag, String aMessage, Throwable aThrowable) {
        if (DEBUG_MODE) {
            android.util.Log.d(aTag, aMessage, aThrowable);
        }
    }

    public static void i(String aTag, String aMessage, Throwable aThrowable) {
        if (DEBUG_MODE) {
            android.util.Log.i(aTag, aMessage, aThrowable);
        }
    }

    public static void w(String aTag, String aMessage, Throwable aThrowable) {
        if (DEBUG_MODE) {
            android.util.Log.w(aTag, aMessage, aThrowable);
        }
    }

    public static void e(String aTag, String aMessage, Throwable aThrowable) {
        if (DEBUG_MODE) {
            android.util.Log.e(aTag, aMessage, aThrowable);
        }
    }

    public static void wtf(String aTag, String aMessage, Throwable aThrowable) {
        if (DEBUG_MODE) {
            android.util.Log.wtf(aTag, aMessage, aThrowable);
        }
    }
}
