/*
 * Tracks a list's load status as an integer code and pushes each change to one listener, picking
 * codes by whether itemEmptyListener reports the list as empty.
 */
package app.refresh

import app.paging.StatusReporter

class LoadStatusHolder(private val itemEmptyListener: () -> Boolean) : StatusReporter {
    private var status: Int
    private var errorMessage: String? = null
    private var statusListener: ((Int, Boolean, String?) -> Unit)? = null

    init {
        // Status 1 means no load has finished or failed yet.
        this.status = 1
    }

    fun onLoadFinished() {
        // Success gives 4 when the list is empty and 5 otherwise; an earlier error message stays
        // stored but is not passed on.
        status = if (itemEmptyListener()) {
            4
        } else {
            5
        }
        statusListener?.invoke(status, false, null)
    }

    fun onLoadFailed(errorMessage: String?) {
        this.errorMessage = errorMessage
        // Failure gives 2 when the list is empty and 3 otherwise, so callers can tell a blank
        // screen from an error over existing items.
        status = if (itemEmptyListener()) {
            2
        } else {
            3
        }
        statusListener?.invoke(status, false, this.errorMessage)
    }

    /**
     * Only one listener is kept. A new one replaces the old and is called at once with quiet =
     * true and the current state, for example 1 and null before any load.
     */
    override fun setStatusListener(statusListener: (status: Int, quiet: Boolean, errorMessage: String?) -> Unit) {
        this.statusListener = statusListener
        statusListener(status, true, errorMessage)
    }
}
