/*
 * Gates a pair of listeners: update calls resume once the gate is visible with no outstanding
 * acquire, and calls pause once either condition stops holding, so each listener fires only when
 * the state flips.
 */
package lifecycle

class ResumePauseGate(
    val resumeListener: () -> Unit,
    val pauseListener: () -> Unit
) {
    private var visible = true
    private var suspendCount = 0
    private var resumed = false

    fun update() {
        if (!resumed && visible && suspendCount == 0) {
            resumed = true
            resumeListener()
        } else if (resumed && (!visible || suspendCount > 0)) {
            resumed = false
            pauseListener()
        }
    }

    fun acquire() {
        suspendCount += 1
        update()
    }

    fun release() {
        suspendCount -= 1
        update()
    }
}
