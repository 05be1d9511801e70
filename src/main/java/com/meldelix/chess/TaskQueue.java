/*
 * Keeps a FIFO of messages linked through their next fields, with head and tail guarded by the
 * object's monitor; enqueue wakes threads waiting in poll.
 */
package com.meldelix.chess;

/**
 * A thread safe queue of messages.
 */
public final class TaskQueue {

  public PooledMessage tail;
  public PooledMessage head;

  public synchronized void enqueue(PooledMessage message) {
      if (message == null) {
          throw new NullPointerException("null cannot be enqueued");
      }
      if (tail != null) {
          tail.next = message;
          tail = message;
      } else {
          if (head != null) {
              throw new IllegalStateException("Head present, but no tail");
          }
          tail = message;
          head = message;
      }
      notifyAll();
  }

  public synchronized PooledMessage dequeue() {
      PooledMessage result = head;
      if (result != null) {
          head = result.next;
          if (head == null) {
              // Clearing tail when the last message leaves keeps the "no tail means no head" rule
              // that enqueue checks.
              tail = null;
          }
      }
      return result;
  }

  public synchronized PooledMessage poll(int timeout) throws InterruptedException {
      if (head == null) {
        // The queue waits at most once, so a timeout or an early wake-up on an empty queue returns
        // null; a timeout of 0 waits until notified.
        wait(timeout);
      }
      return dequeue();
  }
}
