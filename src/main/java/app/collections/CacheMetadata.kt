/*
 * Maps keys to int values in parallel arrays kept ordered by IdentityHash.of, using the same
 * binary search and same-hash neighbour scan as ArrayMap. put either overwrites an existing slot
 * and returns its old value, or decodes the insertion point, shifts entries right and returns -1.
 * When full, capacity doubles from the initial 4. There is no removal, and size, keys and values
 * are public and settable.
 */
package app.collections

import identity.IdentityHash

// Keys are kept sorted by their identity hash; lookups compare keys by reference.
class CacheMetadata {
    @JvmField
    var size: Int = 0

    @JvmField
    var keys: Array<Any?> = arrayOfNulls<Any?>(4)

    @JvmField
    var values: IntArray = IntArray(4)

    /**
     * Returns the previous value for key, or -1 when key was newly added.
     */
    fun put(key: Any, value: Int): Int {
        var i: Int
        if (this.size > 0) {
            i = indexOfKey(key)
            if (i >= 0) {
                val oldValue = this.values[i]
                this.values[i] = value
                return oldValue
            }
        } else {
            // An empty map skips the search; -1 decodes to insertion index 0.
            i = -1
        }
        // Decodes -(insertionPoint + 1) back to the insertion point; e.g. -3 becomes 2.
        val index = i xor -1
        val nSize = this.size
        if (nSize == this.keys.size) {
            val nks = arrayOfNulls<Any?>(this.keys.size * 2)
            val nvs = IntArray(this.keys.size * 2)
            val shiftedIndex = index + 1
            // The new arrays start empty, so the tail is copied one slot right and the head is
            // copied unshifted.
            this.keys.copyInto(nks, shiftedIndex, index, nSize)
            this.values.copyInto(nvs, shiftedIndex, index, this.size)
            this.keys.copyInto(nks, 0, 0, index)
            this.values.copyInto(nvs, 0, 0, index)
            this.keys = nks
            this.values = nvs
        } else {
            val shiftedIndex = index + 1
            // Shifts within the same array to open a gap at index; copyInto handles the
            // overlapping ranges.
            this.keys.copyInto(this.keys, shiftedIndex, index, nSize)
            this.values.copyInto(this.values, shiftedIndex, index, this.size)
        }
        this.keys[index] = key
        this.values[index] = value
        this.size = this.size + 1
        return -1
    }

    fun indexOfKey(key: Any?): Int {
        var left = 0
        var right = this.size - 1
        val keyHash: Int = IdentityHash.of(key)
        while (true) {
            if (left <= right) {
                val middle = (left + right) ushr 1
                val midValue = this.keys[middle]
                val midValHash: Int = IdentityHash.of(midValue)
                if (midValHash < keyHash) {
                    left = middle + 1
                } else if (midValHash > keyHash) {
                    right = middle - 1
                } else if (midValue === key) {
                    return middle
                } else {
                    return findSameHashIndex(middle, key, keyHash)
                }
            } else {
                // Not found: -(left + 1) encodes where key would go.
                return -(left + 1)
            }
        }
    }

    // Searches the run of keys sharing the same hash, first backwards, then forwards.
    fun findSameHashIndex(midIndex: Int, value: Any?, valueHash: Int): Int {
        for (index in midIndex - 1 downTo 0) {
            val listItem = this.keys[index]
            if (listItem === value) {
                return index
            }
            if (IdentityHash.of(listItem) != valueHash) {
                break
            }
        }
        for (index in midIndex + 1 until this.size) {
            val listItem = this.keys[index]
            if (listItem === value) {
                return index
            }
            if (IdentityHash.of(listItem) != valueHash) {
                return -(index + 1)
            }
        }
        return -(this.size + 1)
    }

    fun getKeys(): Array<Any?> {
        return this.keys
    }

    fun getSize(): Int {
        return this.size
    }

    fun getValues(): IntArray {
        return this.values
    }

    fun setSize(size: Int) {
        this.size = size
    }
}
