/*
 * Keeps listeners in insertion order with no duplicates. Adding, removing and membership checks
 * all lock on the registry instance.
 */
package com.meldelix.chess;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerRegistry2
{
  public final Set<Listener> listeners;

  public ListenerRegistry2()
  {
    listeners = new LinkedHashSet<Listener>();
  }

  public synchronized void removeListener(Listener listener)
  {
    listeners.remove(listener);
  }

  public synchronized void addListener(Listener listener)
  {
    listeners.add(listener);
  }

  public synchronized boolean hasListener(Listener listener)
  {
    return listeners.contains(listener);
  }

}
