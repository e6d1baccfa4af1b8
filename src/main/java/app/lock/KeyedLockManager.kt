/*
 * Serializes work per string key, so that all Lock views returned for the same key share one
 * ReentrantLock. Each lock is kept in a map entry together with a count of its current holders and
 * waiters. An entry is created on the first acquire and removed when its count drops back to zero.
 */
package app.lock

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Manager that locks on keys/identifiers and not on individual objects.
 *
 * Two keyedLock("A").lock() calls will be acquired one after another
 * keyedLock("A").lock() and keyedLock("B").lock() will be acquired independently
 */
class KeyedLockManager {

    private val lockMap: MutableMap<String, LockWithRefCounter> = HashMap()

    /**
     * The count is raised while holding the map monitor, but the blocking lock() call runs after
     * leaving it, so waiting on one key never stalls callers of other keys.
     */
    private fun acquire(resource: String) {
        synchronized(lockMap) {
            val lockWithRefCount = lockMap.getOrPut(resource) {
                LockWithRefCounter(ReentrantLock(), AtomicInteger(0))
            }
            lockWithRefCount.refCounter.getAndIncrement()
            lockWithRefCount
        }.lock.lock()
    }

    private fun release(resource: String) {
        synchronized(lockMap) {
            lockMap[resource]?.let { lockWithRefCount ->
                if (lockWithRefCount.refCounter.decrementAndGet() <= 0)
                    lockMap.remove(resource)
                lockWithRefCount.lock.unlock()
            } ?: throw IllegalArgumentException("Releasing lock for unknown resource or released multiple times")
        }
    }

    fun keyedLock(resource: String): Lock = KeyedLock(resource)

    private data class LockWithRefCounter(val lock: Lock, val refCounter: AtomicInteger)

    private inner class KeyedLock(private val resource: String) : Lock {
        override fun lock() = acquire(resource)

        override fun lockInterruptibly() = throw UnsupportedOperationException()

        override fun newCondition(): Condition = throw UnsupportedOperationException()

        override fun tryLock(): Boolean = throw UnsupportedOperationException()

        override fun tryLock(time: Long, unit: TimeUnit): Boolean = throw UnsupportedOperationException()

        override fun unlock() = release(resource)
    }
}
