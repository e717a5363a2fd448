package belmenex.host

import androidx.lifecycle.LifecycleCoroutineScope
import app.lanravel.real.network.api.WalletApi
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import tech.sud.mgp.SudMGPWrapper.decorator.SudFSTAPPDecorator
import app.util.ToastUtils

object ScoreNotifier {

    /**
     * Loads the score on the IO dispatcher and hands every value to the game decorator.
     * Network errors are shown as a message instead.
     */
    fun notifyScore(lifecycleScope: LifecycleCoroutineScope?, actionDecorator: SudFSTAPPDecorator) {
        // A null scope launches nothing, so the decorator gets no score.
        lifecycleScope?.launch {
            // flowOn moves only the balance request onto the IO dispatcher; collecting and the
            // decorator call stay on the lifecycle scope's dispatcher.
            WalletApi.balance("key")
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }.collect {
                    actionDecorator.notifyAPPCommonGameScore(it)
                }
        }
    }

}
