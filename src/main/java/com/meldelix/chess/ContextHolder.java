/*
 * Keeps one shared holder whose Context callers set.
 */
package com.meldelix.chess;

import android.content.Context;

/*
 * Lazily created singleton holding a Context.
 */
public class ContextHolder {
    
    public Context context;
    public static ContextHolder instance;
    
    public static ContextHolder getInstance() {
        if (null == instance) {
            // Created on first use without locking.
            return instance = new ContextHolder();
        }
        return instance;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
}
