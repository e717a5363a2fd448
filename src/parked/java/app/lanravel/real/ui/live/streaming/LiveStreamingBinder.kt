package app.lanravel.real.ui.live.streaming

import android.view.View
import databinding.FragmentLiveStreamingBinding

/**
 * Lets bind be passed wherever a View-to-binding function is expected.
 */
private object LiveStreamingBinder : (View) -> FragmentLiveStreamingBinding {
    override fun invoke(view: View): FragmentLiveStreamingBinding = FragmentLiveStreamingBinding.bind(view)
}
