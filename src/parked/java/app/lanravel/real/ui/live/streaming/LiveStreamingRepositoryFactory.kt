/*
 * Builds a new repository on every call, so INSTANCE is one shared factory but not a shared
 * repository.
 */
package app.lanravel.real.ui.live.streaming

import gc.LiveStreamingRepository

internal class LiveStreamingRepositoryFactory : () -> LiveStreamingRepository {

    override fun invoke(): LiveStreamingRepository = LiveStreamingRepository()

    companion object {
        val INSTANCE = LiveStreamingRepositoryFactory()
    }
}
