/*
 * Keeps thread-hashed stacks of reusable segments so buffers can avoid allocating. take pops a
 * segment and recycle pushes one back. A bucket is claimed by swapping in the LOCK sentinel and
 * released by setting the new head, so a contended bucket is skipped rather than waited on.
 */
package io.buffer

import java.util.concurrent.atomic.AtomicReference

internal object SegmentPool {

    val MAX_SIZE = 64 * 1024
    val LOCK = Segment(ByteArray(0), 0, 0, shared = false, owner = false)
    val BUCKET_COUNT: Int

    val buckets: Array<AtomicReference<Segment?>>

    init {
        // Rounds down to a power of two so masking can pick a bucket: 4 processors give 7, which
        // becomes 4 buckets.
        val bucketCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)
        BUCKET_COUNT = bucketCount
        buckets = Array(bucketCount) { AtomicReference<Segment?>() }
    }

    @JvmStatic
    fun recycle(segment: Segment) {
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return
        val ref = bucketFor()
        val oldHead = ref.getAndSet(LOCK)
        // Another thread holds this bucket, so the segment is dropped instead of pooled.
        if (oldHead === LOCK) return

        // the head's limit holds the bucket's total pooled byte count
        var size = oldHead?.limit ?: 0
        if (size >= MAX_SIZE) {
            ref.set(oldHead)
            return
        }
        segment.next = oldHead
        segment.pos = 0
        // Each pooled segment adds 8192 bytes, so a bucket takes at most eight segments before the
        // MAX_SIZE check stops it.
        segment.limit = size + 8192
        ref.set(segment)
    }

    @JvmStatic
    fun take(): Segment {
        val ref = bucketFor()
        val head = ref.getAndSet(LOCK)
        // Contended bucket: a fresh segment is allocated, and LOCK is left for its holder to
        // replace.
        if (head === LOCK) return Segment()

        if (head == null) {
            ref.set(null)
            return Segment()
        }
        ref.set(head.next)
        head.next = null
        head.limit = 0
        return head
    }

    fun bucketFor(): AtomicReference<Segment?> {
        val t = Thread.currentThread()
        // Thread id 13 with four buckets gives 13 and 3, which is bucket 1.
        val bucket = ((t.id) and (BUCKET_COUNT - 1).toLong()).toInt()
        return buckets[bucket]
    }
}
