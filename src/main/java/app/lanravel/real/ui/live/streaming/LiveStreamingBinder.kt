/*
 * Wraps the generated binding's bind call as a function from an inflated View to LiveRoomBinding2.
 */
package app.lanravel.real.ui.live.streaming

import android.view.View
import app.lanravel.binding.LiveRoomBinding2

private object LiveStreamingBinder : (View) -> LiveRoomBinding2 {
    override fun invoke(view: View): LiveRoomBinding2 = LiveRoomBinding2.bind(view)
}
