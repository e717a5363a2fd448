/*
 * Runs the block once a Context is ready and resumes the suspended coroutine with the block's
 * result.
 */
package app.context

import android.content.Context

import kotlinx.coroutines.CancellableContinuation

internal class ContextCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val block: (Context) -> Any?,
) : ContextListener {

    override fun onContextReady(context: Context) {
        // A thrown exception resumes the coroutine as a failure.
        continuation.resumeWith(runCatching { block.invoke(context) })
    }

}
