package app.lanravel.real.ui.live.streaming.reconnect

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.base.BaseContract.ComponentBinding
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.binding.ReconnectBinding
import app.priletec.ConnectionState

class LiveStreamingPKRtcReconnectComponent : ComponentBinding<ReconnectBinding>() {
    override fun bind(binding: ReconnectBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.reconnectView.setOnClickListener { v: View? -> onReconnectClick(v) }
    }

    /**
     * Retry goes straight to LiveService.instance rather than through a callback.
     */
    private fun onReconnectClick(v: View?) {
        LiveService.instance.reconnectPk()
    }

    fun showSessionState(prileTecRtcSession: ConnectionState?) {
        // Only the Error state shows the lost-connection banner; any other
        // value, including null, hides it.
        if (prileTecRtcSession == ConnectionState.Error) {
            requireBinding().root.setVisibility(View.VISIBLE)
            requireBinding().reconnectMessage.text = "已与对方房间失去连接"
        } else {
            requireBinding().root.setVisibility(View.GONE)
        }
    }
}
