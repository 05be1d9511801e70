/*
 * Process-wide lazily created singleton holding a set of Listener objects.
 */
package com.meldelix.chess;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry3 {

    public final Set<Listener> listeners = new HashSet<Listener>();

    public static volatile ListenerRegistry3 instance = null;
    
    public static ListenerRegistry3 getInstance() {
        // Double-checked locking; the volatile field makes the published instance visible to other
        // threads.
        ListenerRegistry3 manager = instance;
        if (manager == null) {
            synchronized (ListenerRegistry3.class) {
                manager = instance;
                if (manager == null) {
                    manager = new ListenerRegistry3();
                    instance = manager;
                }
            }
        }
        return manager;
    }
    

    
    public Set<Listener> getListeners()
    {
        synchronized (this.listeners)
        {
            // The returned view is read-only but live, and the lock covers only creating it, not
            // later reads.
            return Collections.unmodifiableSet(this.listeners);
        }
    }
}
