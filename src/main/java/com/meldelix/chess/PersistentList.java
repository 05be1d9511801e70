/*
 * An immutable singly linked list made of cons nodes. Each node holds a head element and a tail,
 * and the empty list is a node with length 0 and null head and tail. Nodes are never mutated:
 * prepend and remove build new nodes that share the untouched tail. Indexed access walks from the
 * front through drop, so get and removeAt cost time proportional to the index.
 */
package com.meldelix.chess;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class PersistentList<E> implements Iterable<E> {
    public final int length;
    public final E head;
    public final PersistentList<E> tail;

    public PersistentList() {
        this.length = 0;
        this.head = null;
        this.tail = null;
    }

    public PersistentList(E head, PersistentList<E> tail) {
        this.head = head;
        this.tail = tail;
        // The length is cached in each node, so size runs in constant time; tail must be non-null
        // because its length is read here.
        this.length = tail.length + 1;
    }

    public Iterator<E> iterator() {
        return this.iteratorFrom(0);
    }

    public final Iterator<E> iteratorFrom(int pos) {
        return new PersistentListIterator<>(this.drop(pos));
    }

    public int size() {
        return this.length;
    }

    public E get(int i) {
        if (i >= 0 && i < this.length) {
            try {
                return this.iteratorFrom(i).next();
            } catch (NoSuchElementException e) {
                throw new IndexOutOfBoundsException("Index: " + i);
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public PersistentList<E> removeAt(int index) {
        return this.remove(this.get(index));
    }

    /**
     * Removes only the first element for which head.equals(e) holds. When nothing matches, the
     * identity check below returns this unchanged, so no nodes are copied. Example: removing 2
     * from [1,2,3] returns a new node 1 over the original [3] node.
     */
    public final PersistentList<E> remove(Object e) {
        if (this.length == 0) {
            return this;
        } else if (this.head.equals(e)) {
            return this.tail;
        } else {
            PersistentList<E> newTail = this.tail.remove(e);
            return newTail == this.tail ? this : new PersistentList<>(this.head, newTail);
        }
    }

    public final PersistentList<E> drop(int amount) {
        if (amount >= 0 && amount <= this.length) {
            // Example: drop(2) on [a,b,c] recurses twice and returns the shared [c] node, while
            // drop(length) returns the empty terminal node.
            return amount == 0 ? this : this.tail.drop(amount - 1);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public PersistentList<E> prepend(E item) {
        return new PersistentList<>(item, this);
    }

    public static <E> PersistentList<E> empty() {
        return (PersistentList<E>) EMPTY;
    }

    public static final PersistentList<Object> EMPTY = new PersistentList<>();

    public static int sizeOf(PersistentList l) {
        return l.length;
    }

    public static class PersistentListIterator<E> implements Iterator<E> {
        public PersistentList<E> node;

        public PersistentListIterator(PersistentList<E> node) {
            this.node = node;
        }

        public boolean hasNext() {
            return PersistentList.sizeOf(this.node) > 0;
        }

        public E next() {
            E result = this.node.head;
            this.node = this.node.tail;
            return result;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
