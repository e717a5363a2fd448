/*
 * Buffers live chat messages for batched delivery. add appends each message to a running history
 * and to a pending snapshot, both capped at 200. consume hands the snapshot to a callback and
 * empties it, and refreshSnapshot refills the snapshot from the history. A mutex serializes all
 * three.
 */
package live.state

import app.richtext.LiveEvent.LiveChatText
import java.util.Collections
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal open class MessageBuffer {
    private val messages = Collections.synchronizedList(mutableListOf<LiveChatText>())
    private val snapshot = Collections.synchronizedList(mutableListOf<LiveChatText>())
    private val lock = Mutex()
    var addCount = 0
        private set

    suspend fun add(message: LiveChatText) {
        lock.withLock {
            addCount++
            snapshot.add(message)
            snapshot.trimToLimit()

            messages.add(message)
            messages.trimToLimit()
        }
    }

    suspend fun refreshSnapshot() {
        lock.withLock {
            snapshot.clear()
            if (!messages.isEmpty()) {
                snapshot.addAll(messages)
            }
        }
    }

    suspend fun consume(action: (List<LiveChatText>) -> Unit) {
        lock.withLock {
            addCount = 0
            if (!snapshot.isEmpty()) {
                // The callback gets the snapshot list itself while the lock is held, and the list
                // is cleared right after, so the callback must copy anything it keeps.
                action(snapshot)
                snapshot.clear()
            }
        }
    }

    companion object {
        // Drops the oldest entries so that at most 200 remain
        private fun MutableList<*>.trimToLimit() {
            // With 203 entries diff is 3, so the loop removes the three oldest entries from the
            // front.
            val diff = size - 200
            if (diff > 0) {
                val it = iterator()
                var count = 0
                while (it.hasNext()) {
                    it.next()
                    it.remove()
                    ++count

                    if (count == diff) {
                        break
                    }
                }
            }
        }
    }
}
