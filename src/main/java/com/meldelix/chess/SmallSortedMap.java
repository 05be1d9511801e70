package com.meldelix.chess;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A sorted map that keeps up to a fixed number of entries in a sorted array and puts the rest
 * into an overflow {@link TreeMap}.
 */
public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {

  /**
   * Creates a map keyed by field descriptors whose {@link #makeImmutable()} also makes the list
   * values of the entries whose key reports {@code G()} unmodifiable.
   *
   * @param arraySize the number of entries kept in the array before the overflow map is used
   */
  public static <FieldDescriptorType extends z70.b<FieldDescriptorType>>
      SmallSortedMap<FieldDescriptorType, Object> newFieldDescriptorMap(int arraySize) {
    // setValue checks mutability, so list values are wrapped before super.makeImmutable sets the
    // flag. Calling super first would make these setValue calls throw.
    return new SmallSortedMap<FieldDescriptorType, Object>(arraySize) {
      @SuppressWarnings("unchecked")
      @Override
      public void makeImmutable() {
        if (!isImmutableMap()) {
          // Make the list values unmodifiable
          for (int i = 0; i < getArrayEntryCount(); i++) {
            final Map.Entry<FieldDescriptorType, Object> entry = getArrayEntry(i);
            if (entry.getKey().G()) {
              // Assumes the value is a List whenever G() is true; anything else throws
              // ClassCastException.
              entry.setValue(Collections.unmodifiableList((List<?>) entry.getValue()));
            }
          }
          for (Map.Entry<FieldDescriptorType, Object> entry : getOverflowEntries()) {
            if (entry.getKey().G()) {
              entry.setValue(Collections.unmodifiableList((List<?>) entry.getValue()));
            }
          }
        }
        super.makeImmutable();
      }
    };
  }

  /**
   * Rules kept: the array stays sorted, every array key is below every overflow key, and the
   * overflow is non-empty only while the array holds maxArrayEntries entries.
   */
  public final int maxArrayEntries;

  /** Entries kept in sorted array form; a mutable list is only allocated when first needed. */
  public List<SmallSortedMap<K, V>.Entry> arrayEntries;

  /** Entries that don't fit into the array; a {@link TreeMap} is only allocated when first needed. */
  public Map<K, V> overflowEntries;
  public boolean isImmutable;

  // lazily created entry set view
  public volatile SmallSortedMap<K, V>.EntrySet entrySetCache;

  public SmallSortedMap(int arraySize) {
    this.maxArrayEntries = arraySize;

    // Shared empty collections; the first write swaps in an ArrayList or a TreeMap.
    this.arrayEntries = Collections.emptyList();
    this.overflowEntries = Collections.emptyMap();
  }

  /** Make this map immutable from this point forward */
  public void makeImmutable() {
    if (!isImmutable) {
      // arrayEntries is not wrapped. Writes through this class and Entry.setValue are stopped by
      // checkMutable instead.
      overflowEntries =
          overflowEntries.isEmpty()
              ? Collections.<K, V>emptyMap()
              : Collections.unmodifiableMap(overflowEntries);
      isImmutable = true;
    }
  }

  /**
   * @return {@code true} if {@link #makeImmutable()} has been called on this map.
   */
  public boolean isImmutableMap() {
    return isImmutable;
  }

  public int getArrayEntryCount() {
    return arrayEntries.size();
  }

  public Map.Entry<K, V> getArrayEntry(final int index) {
    return arrayEntries.get(index);
  }

  @Override
  public int size() {
    return arrayEntries.size() + overflowEntries.size();
  }

  @Override
  public boolean containsKey(final Object o) {
    // The cast is unchecked. A null key throws NullPointerException once the array has entries.
    @SuppressWarnings("unchecked") final K key = (K) o;
    return binarySearchArray(key) >= 0 || overflowEntries.containsKey(key);
  }

  @Override
  public V get(final Object o) {
    @SuppressWarnings("unchecked") final K key = (K) o;
    final int index = binarySearchArray(key);
    if (index >= 0) {
      return arrayEntries.get(index).getValue();
    }
    return overflowEntries.get(key);
  }

  /**
   * Puts the key value pair into the map. If the key already exists in the map, the current value
   * is replaced and the old value is returned.
   *
   * @throws UnsupportedOperationException when in immutable mode
   */
  @Override
  public V put(final K key, final V value) {
    checkMutable();

    final int i = binarySearchArray(key);
    if (i >= 0) {
      // Already exists. Overwrite.
      return arrayEntries.get(i).setValue(value);
    }

    ensureMutableList();

    // Decodes binarySearchArray's result. Example: -3 gives insertion point 2.
    final int insertionPoint = -(i + 1);
    // A key at or past the cap goes to the overflow. A key already in the overflow also lands
    // here, because it sorts after the full array.
    if (insertionPoint >= maxArrayEntries) {
      return ensureMutableOverflow().put(key, value);
    }

    // Inserting into the array.
    if (arrayEntries.size() == maxArrayEntries) {
      // Shift the last entry into overflow.
      final Entry lastEntryInArray = arrayEntries.remove(maxArrayEntries - 1);
      // The largest array entry moves to the overflow, so the array keeps the smallest keys.
      ensureMutableOverflow().put(lastEntryInArray.getKey(), lastEntryInArray.getValue());
    }
    arrayEntries.add(insertionPoint, new Entry(key, value));
    return null;
  }

  @Override
  public void clear() {
    checkMutable();
    // The emptiness checks leave the initial shared empty collections untouched.
    if (!arrayEntries.isEmpty()) {
      arrayEntries.clear();
    }
    if (!overflowEntries.isEmpty()) {
      overflowEntries.clear();
    }
  }

  @Override
  public V remove(final Object o) {
    checkMutable();
    @SuppressWarnings("unchecked") final K key = (K) o;
    final int i = binarySearchArray(key);
    if (i >= 0) {
      return removeArrayEntryAt(i);
    } else if (overflowEntries.isEmpty()) {
      return null;
    } else {
      return overflowEntries.remove(key);
    }
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    if (entrySetCache == null) {
      entrySetCache = new EntrySet();
    }
    return entrySetCache;
  }

  /**
   * Throws an {@link UnsupportedOperationException} if this map has been made immutable.
   */
  public final void checkMutable() {
    if (isImmutable) {
      throw new UnsupportedOperationException();
    }
  }

  public final V removeArrayEntryAt(final int index) {
    checkMutable();
    final V removed = arrayEntries.remove(index).getValue();
    if (!overflowEntries.isEmpty()) {
      // Shift the first entry in the overflow to be the last entry in the array.
      final Iterator<java.util.Map.Entry<K, V>> iterator = ensureMutableOverflow().entrySet().iterator();
      arrayEntries.add(new Entry(iterator.next()));
      iterator.remove();
    }
    return removed;
  }

  /**
   * Ensures that arrayEntries is an ArrayList instead of the immutable empty list that it starts
   * off being.
   */
  public final void ensureMutableList() {
    checkMutable();
    // The instanceof test tells the shared empty list apart from an emptied ArrayList, which is
    // reused.
    if (arrayEntries.isEmpty() && !(arrayEntries instanceof ArrayList)) {
      arrayEntries = new ArrayList<Entry>(maxArrayEntries);
    }
  }

  /**
   * @return a TreeMap to be used as a mutable overflow map. Also ensures that the overflow map
   * is a TreeMap instead of Collections.emptyMap() that it starts off being.
   */
  public final SortedMap<K, V> ensureMutableOverflow() {
    checkMutable();
    // The same test keeps an emptied TreeMap instead of allocating a new one.
    if (overflowEntries.isEmpty() && !(overflowEntries instanceof TreeMap)) {
      overflowEntries = new TreeMap<K, V>();
    }
    // checkMutable above rules out the unmodifiable wrapper, so overflowEntries is a TreeMap here.
    return (SortedMap<K, V>) overflowEntries;
  }

  /**
   * Binary search over the array entries, comparing keys with {@link Comparable#compareTo}.
   *
   * @return the array index where the key was found, or {@code -(insertion point + 1)} if it was
   *     not found
   */
  public final int binarySearchArray(final K key) {
    int left = 0;
    int right = arrayEntries.size() - 1;

    // Check the right-most entry first
    if (right >= 0) {
      final int cmp = key.compareTo(arrayEntries.get(right).getKey());
      if (cmp > 0) {
        return -(right + 2); // Insertion point is after "right".
      } else if (cmp == 0) {
        return right;
      }
    }

    while (left <= right) {
      final int mid = (left + right) / 2;

      final int cmp = key.compareTo(arrayEntries.get(mid).getKey());
      if (cmp < 0) {
        right = mid - 1;
      } else if (cmp > 0) {
        left = mid + 1;
      } else {
        return mid;
      }
    }
    // When the key is not found, left is the insertion point.
    return -(left + 1);
  }

  /** Entry set view backed by this map. */
  public class EntrySet extends AbstractSet<Map.Entry<K, V>> {
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
      return new EntryIterator();
    }

    @Override
    public int size() {
      return SmallSortedMap.this.size();
    }

    @Override
    public boolean contains(final Object o) {
      final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
      final V existing = get(entry.getKey());
      final Object value = entry.getValue();
      return existing == value || (existing != null && existing.equals(value));
    }

    @Override
    public boolean add(final Map.Entry<K, V> entry) {
      // Returns false when the key already maps to an equal value.
      if (!contains(entry)) {
        put(entry.getKey(), entry.getValue());
        return true;
      }
      return false;
    }

    @Override
    public boolean remove(final Object o) {
      final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
      if (contains(entry)) {
        SmallSortedMap.this.remove(entry.getKey());
        return true;
      }
      return false;
    }

    @Override
    public void clear() {
      SmallSortedMap.this.clear();
    }
  }

  /**
   * A map entry for storing the values in the {@link SmallSortedMap#arrayEntries} array.
   */
  public class Entry implements Map.Entry<K, V>, Comparable<Entry> {
    public final K key;
    public V value;

    public Entry(final java.util.Map.Entry<K, V> copy) {
      this(copy.getKey(), copy.getValue());
    }

    public Entry(final K key, final V value) {
      this.key = key;
      this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(final SmallSortedMap<K,V>.Entry other) {
      return getKey().compareTo(other.getKey());
    }

    @Override
    public K getKey() {
      return key;
    }

    @Override
    public V getValue() {
      return value;
    }

    @Override
    public boolean equals(final Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof Map.Entry)) {
        return false;
      }
      final Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
      return equalObjects(key, other.getKey()) && equalObjects(value, other.getValue());
    }

    @Override
    public int hashCode() {
      // Key hash XOR value hash, the hash that Map.Entry specifies.
      return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
      final String keyString = String.valueOf(key);
      final String valueString = String.valueOf(value);
      return new StringBuilder(keyString.length() + 1 + valueString.length())
          .append(keyString)
          .append("=")
          .append(valueString)
          .toString();
    }

    /**
     * Replaces the value; throws if the map is immutable.
     */
    @Override
    public V setValue(final V newValue) {
      // Entries handed out by get or iteration cannot change a map once it is immutable.
      checkMutable();
      final V oldValue = this.value;
      this.value = newValue;
      return oldValue;
    }

    public final boolean equalObjects(Object o1, Object o2) {
      return o1 == null ? o2 == null : o1.equals(o2);
    }
  }

  /** An iterator over the entries that handles starting from array entries. */
  public class EntryIterator implements Iterator<Map.Entry<K, V>> {

    public int position;
    public boolean nextCalled;

    /**
     * Lazily created once the iteration goes past the end of arrayEntries.
     */
    public Iterator<Map.Entry<K, V>> lazyOverflowIterator;

    public EntryIterator() {
      // -1 means before the first entry; next() increments before reading.
      position = -1;
    }

    @Override
    public boolean hasNext() {
      // Array entries come first, then overflow entries. Because array keys are all smaller,
      // iteration runs in ascending key order.
      return (position + 1) < arrayEntries.size() || getOverflowIterator().hasNext();
    }

    @Override
    public Map.Entry<K, V> next() {
      nextCalled = true;
      if (++position < arrayEntries.size()) {
        return arrayEntries.get(position);
      }
      return getOverflowIterator().next();
    }

    @Override
    public void remove() {
      if (!nextCalled) {
        throw new IllegalStateException("remove() was called before next()");
      }
      // Cleared so that each remove() needs its own preceding next().
      nextCalled = false;
      checkMutable();

      if (position < arrayEntries.size()) {
        // Stepping back makes the next next() return the entry that shifted into this index.
        removeArrayEntryAt(position--);
      } else {
        getOverflowIterator().remove();
      }
    }

    public final Iterator<Map.Entry<K, V>> getOverflowIterator() {
      if (lazyOverflowIterator == null) {
        // Created only once iteration reaches the overflow.
        lazyOverflowIterator = overflowEntries.entrySet().iterator();
      }
      return lazyOverflowIterator;
    }
  }

  @SuppressWarnings("rawtypes")
  public static class EmptyIterable {

    public static final Iterator<Object> EMPTY_ITERATOR =
        new Iterator<Object>() {
          @Override
          public boolean hasNext() {
            return false;
          }

          @Override
          public Object next() {
            throw new NoSuchElementException();
          }

          @Override
          public void remove() {
            throw new UnsupportedOperationException();
          }
        };

    public static final Iterable<Object> EMPTY_ITERABLE =
        new Iterable<Object>() {
          @Override
          public Iterator<Object> iterator() {
            return emptyIterator();
          }
        };

    /** Returns an empty iterator that does nothing. */
    @SuppressWarnings("unchecked")
    public static Iterator<Object> emptyIterator() {
      return (Iterator<Object>) EMPTY_ITERATOR;
    }

    /** Returns an empty iterable whose iterator does nothing. */
    @SuppressWarnings("unchecked")
    public static <T> Iterable<T> emptyIterable() {
      return (Iterable<T>) EMPTY_ITERABLE;
    }
  }

  /**
   * Returns an iterable to the overflow entries.
   */
  public Iterable<Map.Entry<K, V>> getOverflowEntries() {
    return overflowEntries.isEmpty()
        ? EmptyIterable.<Map.Entry<K, V>>emptyIterable()
        : overflowEntries.entrySet();
  }
}
