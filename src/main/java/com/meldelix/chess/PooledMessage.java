package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

/**
 * Reusable holder of a listener and a payload, recycled through a bounded pool.
 */
public final class PooledMessage
{
  public PooledMessage next;

  /**
   * Store a reference to the @payload if you want to associate additional information with this message.
   */
  public Object payload;
  public MessageListener listener;

  private static final int MAX_POOL_SIZE = 10000;
  public static final List<PooledMessage> pool = new ArrayList<PooledMessage>();

  public PooledMessage(Object payload, MessageListener listener)
  {
    this.payload = payload;
    this.listener = listener;
  }

  public static PooledMessage obtain(MessageListener listener, Object payload)
  {
    synchronized (pool) {
      int size = pool.size();
      if (size > 0) {
        size--;
        // Taking the last element avoids shifting the rest of the ArrayList.
        PooledMessage m = pool.remove(size);
        m.payload = payload;
        m.listener = listener;
        m.next = null;
        return m;
      }
    }

    // Pool empty: a new message is allocated outside the lock.
    return new PooledMessage(payload, listener);
  }

  public static void recycle(PooledMessage m)
  {
    // Cleared before pooling so an idle pooled message keeps no listener or payload reachable.
    m.payload = null;
    m.listener = null;
    m.next = null;

    synchronized (pool) {
      // Once 10000 messages are pooled, further recycled ones are just dropped for garbage
      // collection.
      if (pool.size() < MAX_POOL_SIZE) {
        pool.add(m);
      }
    }
  }
}
