/*
 * Maps keys to values in two parallel arrays, with keys ordered by IdentityHash.of so that lookups
 * can use binary search. indexOfKey drives get, containsKey, put and remove. It returns a slot, or
 * a negative encoded insertion point that put decodes to shift entries right, doubling both arrays
 * when full. findSameHashIndex settles hash collisions by scanning neighbours, and remove shifts
 * the tail left. The arrays and size are public and are also exposed through getters and setSize.
 */
package app.collections

import identity.IdentityHash

// Keys are kept sorted by their identity hash; lookups compare keys by reference.
class ArrayMap<Key : Any, Value>(capacity: Int = 16) {
    /**
     * Count of live entries; slots from size onward in keys and values are unused.
     */
    @JvmField
    var size: Int = 0

    @JvmField
    var keys: Array<Any?> = arrayOfNulls<Any?>(capacity)

    @JvmField
    var values: Array<Any?> = arrayOfNulls<Any?>(capacity)

    fun clear() {
        this.size = 0
        this.keys.fill(null)
        this.values.fill(null)
    }

    fun containsKey(key: Key): Boolean {
        return indexOfKey(key) >= 0
    }

    /**
     * Returns the slot of key, or -(insertionPoint + 1) when absent; e.g. hashes [3,8] and a key
     * hashing to 5 end with left 1 and return -2.
     */
    fun indexOfKey(key: Any?): Int {
        val keyHash: Int = IdentityHash.of(key)
        var right = this.size - 1
        var left = 0
        while (true) {
            if (left <= right) {
                val middle = (left + right) ushr 1
                val midValue = this.keys[middle]
                val midValHash: Int = IdentityHash.of(midValue)
                if (midValHash < keyHash) {
                    left = middle + 1
                } else if (midValHash > keyHash) {
                    right = middle - 1
                } else if (key === midValue) {
                    return middle
                } else {
                    return findSameHashIndex(middle, key, keyHash)
                }
            } else {
                return -(left + 1)
            }
        }
    }

    // Searches the run of keys sharing the same hash, first backwards, then forwards.
    fun findSameHashIndex(midIndex: Int, key: Any?, keyHash: Int): Int {
        for (index in midIndex - 1 downTo 0) {
            val listItem = this.keys[index]
            if (listItem === key) {
                return index
            }
            if (IdentityHash.of(listItem) != keyHash) {
                break
            }
        }
        for (index in midIndex + 1 until this.size) {
            val listItem = this.keys[index]
            if (listItem === key) {
                return index
            }
            if (IdentityHash.of(listItem) != keyHash) {
                // The first differing hash past the run marks where key belongs, so its encoded
                // insertion point is returned.
                return -(index + 1)
            }
        }
        // The run reached the end: e.g. hashes [5,7,7] with an absent hash-7 key return -4,
        // meaning insert at 3.
        return -(this.size + 1)
    }

    @Suppress("UNCHECKED_CAST")
    operator fun get(key: Key): Value? {
        val id = indexOfKey(key)
        return if (id >= 0) this.values[id] as Value? else null
    }

    fun getKeys(): Array<Any?> {
        return this.keys
    }

    fun getSize(): Int {
        return this.size
    }

    fun getValues(): Array<Any?> {
        return this.values
    }

    fun isNotEmpty(): Boolean {
        return this.size > 0
    }

    fun remove(key: Key): Boolean {
        val index = indexOfKey(key)
        if (index >= 0) {
            val sz = this.size
            val keys = this.keys
            val values = this.values
            keys.copyInto(keys, index, index + 1, sz)
            values.copyInto(values, index, index + 1, sz)
            val pos = sz - 1
            // Clears the vacated last slot so that no reference is kept past size.
            keys[pos] = null
            values[pos] = null
            this.size = pos
            return true
        }
        return false
    }

    fun put(key: Key, value: Value) {
        val id = indexOfKey(key)
        if (id >= 0) {
            this.values[id] = value
            return
        }
        // Decodes -(insertionPoint + 1); e.g. id -3 gives index 2.
        val index = id xor -1
        val sz = this.size
        val shouldGrow = sz == this.keys.size
        val nks = if (shouldGrow) arrayOfNulls<Any?>(sz * 2) else this.keys
        val shiftedIndex = index + 1
        // Shifts the tail right by one first; when growing, the head is copied separately because
        // the new array starts empty.
        this.keys.copyInto(nks, shiftedIndex, index, sz)
        if (shouldGrow) {
            this.keys.copyInto(nks, 0, 0, index)
        }
        nks[index] = key
        this.keys = nks
        val nvs = if (shouldGrow) arrayOfNulls<Any?>(this.size * 2) else this.values
        this.values.copyInto(nvs, shiftedIndex, index, this.size)
        if (shouldGrow) {
            this.values.copyInto(nvs, 0, 0, index)
        }
        nvs[index] = value
        this.values = nvs
        this.size = this.size + 1
    }

    fun setSize(size: Int) {
        this.size = size
    }
}
