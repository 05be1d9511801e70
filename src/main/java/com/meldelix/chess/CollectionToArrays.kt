/*
 * Copies a collection's elements into an Object array, even when the iterator yields more or fewer
 * elements than collection.size reported. Both methods size the array from collection.size. They
 * trim with copyOf when fewer elements arrive and grow by about half when more do. The second
 * method reuses the caller's array when it is large enough. Otherwise it allocates one of the same
 * component type via reflection.
 */
package com.meldelix.chess

object CollectionToArrays {
    @JvmField
    val EMPTY_ARRAY : Array<Any?> = emptyArray()

    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size

        // The shared empty array is returned both for size zero and for an iterator that yields
        // nothing despite a positive size.
        if (size == 0) {
            return EMPTY_ARRAY
        }

        val it = collection.iterator()

        if (!it.hasNext()) {
            return EMPTY_ARRAY
        }

        var components = arrayOfNulls<Any?>(size)
        var i = 0

        // Copy elements, growing the array if the collection holds more than its reported size
        while(true) {
            components[i++] = it.next()
            if (i < components.size) {
                if (!it.hasNext()) {
                    // Fewer elements than reported, so trim to the count actually copied.
                    return components.copyOf(i)
                }
            } else {
                if (!it.hasNext()) {
                    return components
                }

                // Grow size
                var newSize = 3 * i + 1 ushr 1

                // If the computed size is not larger than i, the size jumps to Int.MAX_VALUE - 2;
                // once i has reached that limit, OutOfMemoryError is thrown instead.
                if (newSize <= i) {
                    if (i < Int.MAX_VALUE - 2) {
                        newSize = Int.MAX_VALUE - 2
                    } else {
                        throw OutOfMemoryError()
                    }
                }
                components = components.copyOf(newSize)
            }
        }
    }

    @JvmStatic
    public fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        var result: Array<Any?> = array
        val size = collection.size
        var i = 0

        when {
            // For an empty collection, slot 0 of a non-empty caller array is nulled to mark where
            // the contents end.
            size == 0 -> if (result.isNotEmpty()) result[0] = null
            else -> {
                val it = collection.iterator()
                if (!it.hasNext()) {
                    if (result.isNotEmpty()) result[0] = null
                } else {
                    var r = if (size <= result.size) result else java.lang.reflect.Array.newInstance(result::class.java.componentType, size) as Array<Any?>
                    while (true) {
                        r[i++] = it.next()
                        if (i < r.size) {
                            if (!it.hasNext()) {
                                // When the caller's array had room, the slot after the last
                                // element is nulled and that same array is returned.
                                if (r === result) {
                                    result[i] = null
                                    return result
                                }

                                result = r.copyOf(i)
                                break
                            }
                        } else {
                            if (!it.hasNext()) {
                                result = r
                                break
                            }

                            var newSize = 3 * i + 1 ushr 1

                            if (newSize <= i) {
                                if (i < Int.MAX_VALUE - 2) {
                                    newSize = Int.MAX_VALUE - 2
                                } else {
                                    throw OutOfMemoryError()
                                }
                            }

                            r = r.copyOf(newSize)
                        }
                    }
                }
            }
        }

        return result
    }
}
