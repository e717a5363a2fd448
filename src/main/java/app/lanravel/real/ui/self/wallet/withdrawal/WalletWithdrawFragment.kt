/*
 * Shows a wallet screen with the RMB balance and the live income, reloading both each time the
 * fragment starts, and sends two buttons to separate withdrawal screens. onStart calls
 * observeIncome, which runs createIncomeFlow on the IO dispatcher, shows network errors as a
 * toast, and fills the balance, live income and total views. Click listeners are bound once, in
 * onViewCreated.
 */
package app.lanravel.real.ui.self.wallet.withdrawal

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.BalanceIncomeBinding
import app.lanravel.real.network.api.WalletApi
import app.dialog2.TrackedFragment
import app.flow.catchNetworkWithCallback
import app.format.formatLongPercent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import app.util.ToastUtils
import app.support.viewBinding

class WalletWithdrawFragment : TrackedFragment(R.layout.fragment_self_wallet_withdraw) {

    private val binding by viewBinding(BalanceIncomeBinding::bind)

    private fun showRmb(rmb: Long) {
        binding.balanceCountView.text = rmb.formatLongPercent()
    }

    private fun showLiveIncome(liveCount: Long) {
        // The live income row is hidden when the amount is zero or less, but its text is still
        // set.
        binding.liveIncomeLayout.visibility = if (liveCount > 0) View.VISIBLE else View.GONE
        binding.liveIncomeCountView.text = liveCount.formatLongPercent()
    }

    private fun observeIncome() {
        // The collection is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            createIncomeFlow()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.instance.showMessage(it)
                }
                .collect { (rmb, liveCount) ->
                    showRmb(rmb)
                    showLiveIncome(liveCount)
                    // The total row shows only when live income is positive. For example, rmb 1500
                    // and live 250 show the formatted sum of 1750.
                    if (liveCount <= 0) {
                        binding.allPriceView.visibility = View.GONE
                    } else {
                        binding.allPriceView.visibility = View.VISIBLE
                        binding.allPriceView.text = "总余额：¥ ${(rmb + liveCount).formatLongPercent()}"
                    }
                }
        }
    }

    private fun bindClickListeners() {
        binding.balanceButtonView.setOnClickListener(::onCardClick)
        binding.liveIncomeButtonView.setOnClickListener(::onRecordClick)
    }

    fun onCardClick(view: View) {
        SelfBalanceWithdrawalFragment.start(requireContext())
    }

    fun onRecordClick(view: View) {
        AlipayWithdrawalFragment.launch(requireContext())
    }

    /**
     * Emits the RMB balance together with the live income; a failed live income request counts as zero.
     */
    suspend fun createIncomeFlow(): Flow<Pair<Long, Long>> = flow {
        // A failure here is not caught. It reaches catchNetworkWithCallback, so nothing is
        // emitted.
        val rmb = WalletApi.balance("rmb").single()
        // Stops before the second request if the collector was cancelled during the first one.
        currentCoroutineContext().ensureActive()
        val live = try {
            WalletApi.balance("live").single()
        } catch (cause: Throwable) {
            cause.printStackTrace()
            0L
        }
        // 第二个允许接口报错
        emit(rmb to live)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen reloads both balances.
        observeIncome()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }
}
