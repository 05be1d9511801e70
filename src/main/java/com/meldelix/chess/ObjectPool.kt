package com.meldelix.chess

import kotlinx.coroutines.flow.StateFlow

internal abstract class ObjectPool<S : PoolSlot<*>> {
  
  /**
   * Array of slots in an arbitrary order, created lazily.
   * May contain nulls.
   *
   * Synchronized via `this`.
   */
  var slots: Array<S?>? = null
    private set
  
  /**
   * Number of currently acquired elements.
   *
   * Synchronized by `this`.
   */
  var allocatedCount = 0
    private set
  
  /**
   * Observable flow of [allocatedCount] changes, created lazily.
   *
   * Synchronized by `this`.
   */
  private var countFlow: CounterFlow? = null
  
  /**
   * Index at which the next slot scan starts.
   */
  private var nextIndex = 0
  
  /**
   * Observable count of allocated slots.
   */
  fun observeCount(): StateFlow<Int> = synchronized(this) {
    countFlow ?: CounterFlow(allocatedCount).also { countFlow = it }
  }

  /**
   * Creates a new instance of this slot.
   */
  abstract fun createSlot(): S

  /**
   * Allocates an array of this slot.
   */
  abstract fun createSlots(size: Int): Array<S?>
  
  /**
   * Takes a free slot from this pool, creating slots and growing the array as needed.
   */
  fun acquire(): S {
    var flowToIncrement: CounterFlow?
    
    val slot = synchronized(this) {
      // Retrieve
      val _slots = slots ?: createSlots(2).also { slots = it }
      // Doubles the array once every slot is taken, e.g. 2 to 4 to 8. The new null entries give
      // the scan slots left to try.
      val _slots2 = if (allocatedCount >= _slots.size) {
        // Grow the size
        _slots.copyOf(_slots.size * 2).also { slots = it }
      } else _slots
      
      // Try to allocate a slot starting from next index
      var index = nextIndex
      var slot: S
      while (true) {
        slot = _slots2[index] ?: createSlot().also { _slots2[index] = it }
        if (++index >= _slots2.size) index = 0
        // The scan wraps to 0 at the end and stops only when some slot's allocate succeeds.
        if (slot.allocate(this)) break
      }
      // The next acquire starts just past the slot taken here.
      nextIndex = index
      
      allocatedCount += 1
      flowToIncrement = countFlow
      
      slot
    }
    
    // The counter flow is updated after the lock is released, so it is never touched while holding
    // this pool.
    flowToIncrement?.increment(1)
    return slot
  }
  
  /**
   * Releases an element acquired by [acquire].
   */
  fun release(slot: S) {
    var flowToDecrement: CounterFlow?
    val waiters: Array<Resumable<Unit>?>
    
    synchronized(this) {
      allocatedCount -= 1
      flowToDecrement = countFlow
      // With nothing allocated, scans restart from index 0.
      if (allocatedCount == 0) nextIndex = 0
      
      // Waiters are taken under the lock but resumed after it is released.
      waiters = slot.takeWaiters(this)
    }
    
    // Complete waiters
    waiters.forEach { it?.resumeWith(Result.success(Unit)) }
    flowToDecrement?.increment(-1)
  }
}
