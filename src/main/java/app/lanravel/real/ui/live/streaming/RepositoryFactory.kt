/*
 * Acts as a no-argument factory function; each invocation constructs a separate
 * PkDisconnectBanner, and none is cached.
 */
package app.lanravel.real.ui.live.streaming

import oc.PkDisconnectBanner

/** Creates a new PkDisconnectBanner. */
object RepositoryFactory : () -> PkDisconnectBanner {
    override fun invoke(): PkDisconnectBanner {
        return PkDisconnectBanner()
    }
}
