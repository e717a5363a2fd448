/*
 * Shows a banner while the connection to the other room is in the Error state. Tapping the banner
 * asks LiveService to reconnect.
 */
package oc

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.priletec.ConnectionState
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.binding.ReconnectBinding

class PkDisconnectBanner : ViewBindingObserver<ReconnectBinding>() {
    override fun bind(binding: ReconnectBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.reconnectView.setOnClickListener {
            LiveService.instance.reconnectPk()
        }
    }
    /**
     * Only ConnectionState.Error shows the banner. Null and every other state hide it.
     */
    fun updateRtcSession(prileTecRtcSession: ConnectionState?){
        if (prileTecRtcSession==ConnectionState.Error){
            requireBinding().root.visibility=View.VISIBLE
            requireBinding().reconnectMessage.text="已与对方房间失去连接"
        }else{
            requireBinding().root.visibility=View.GONE
        }
    }


}
