/*
 * Acts as a no-argument factory function; every call builds a separate MagicBackgroundController,
 * so callers never share one instance.
 */
package app.lanravel.real.ui.live.streaming

import app.live.background.MagicBackgroundController

/** Creates a new MagicBackgroundController. */
object ServiceFactory : () -> MagicBackgroundController {
    override fun invoke(): MagicBackgroundController {
        return MagicBackgroundController()
    }
}
