/*
 * Runs a WeChat payment for a single product. onCreate reads the product uid and optional extra
 * data from the launching Intent and checks that the WeChat client is installed. It then asks the
 * server to create an order, stores the returned trade number, and passes the order's API
 * parameters to the WeChat launcher. The payment result arrives later through WxResultBus. On
 * success the order is completed on the server and the product uid is returned with RESULT_OK;
 * every failure path shows a toast and finishes.
 */
package app.lanravel.real.ui.pay.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.pay.WeChatPayLauncher
import app.flow.catchNetworkWithCallback
import li.etc.lifecycle.collectIn
import app.support.WindowUtils
import app.lanravel.binding.TextBinding
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.PaymentApi
import app.lanravel.real.ui.base.BaseActivity
import app.util.ToastUtils
import app.wxapi.WxResultBus
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 微信官方支付。发起支付，支付成功后将订单结果提交到服务器。
 */
class WXPayPaymentActivity : BaseActivity(R.layout.activity_payment)
{
    /**
     * Binds the first child of the content frame, so it works only when the layout was set through
     * the BaseActivity constructor. It is first touched inside onStart blocks, which run after
     * onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val contentView = (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        TextBinding.bind(contentView)
    }

    companion object
    {
        fun buildIntent(context: Context, productUid: String, payExtra: String? = null): Intent = Intent(context, WXPayPaymentActivity::class.java).apply {
            putExtra("BaseActivity.INTENT_ANIMATION_TYPE", 4)
            // With CLEAR_TOP plus SINGLE_TOP, an instance already in the task has the activities
            // above it cleared and receives this Intent instead of a new instance being created.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("bundle_product_uid", productUid)
            // An empty extra is dropped, so the receiver reads null for both a missing and an
            // empty value.
            payExtra?.takeIf { it.isNotEmpty() }?.let {
                putExtra("bundle_extra_data", it)
            }
        }
    }

    private lateinit var productUid: String

    private lateinit var weixinPayUtil: WeChatPayLauncher
    private var outTradeNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        WindowUtils.setupSystemBars(window)
        var extraData: String? = null
        try { // 异常捕获，直接销毁该Activity
            intent.apply {
                // A missing uid becomes "", so the isEmpty check covers both cases. Throwing jumps
                // to the catch block, which finishes the activity.
                productUid = getStringExtra("bundle_product_uid") ?: ""
                extraData = getStringExtra("bundle_extra_data")
                if (productUid.isEmpty()) throw Exception("productUuid null")


                weixinPayUtil = WeChatPayLauncher()
                // The launcher is registered before its isInstalled check and before launchPayment
                // calls sendPayRequest on it.
                weixinPayUtil.register(applicationContext)
                if (!weixinPayUtil.isInstalled)
                {
                    ToastUtils.showMessage(App.context.getString(R.string.weixin_not_installed))
                    throw Exception("WeixinPayUtil in not install")
                }
            }
        } catch (e: Exception)
        {
            e.printStackTrace()
            finish()
            return
        }
        // Reached only after validation succeeds; the early return in the catch block skips the
        // back callback, the observer and the order request.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)// 添加取消支付流程的二次确认
        // The subscription starts before the order request is sent.
        observePayEvent()
        launchPayment(productUid, extraData)
    }

    /**
     * 监听微信支付事件
     */
    private fun observePayEvent()
    {
        // The CREATED state still holds while the activity is stopped, for example while WeChat is
        // in front.
        WxResultBus.payEvent.collectIn(this, Lifecycle.State.CREATED) {
            when (it)
            {
                is WxResultBus.PayResult.Success ->
                {
                    // 渠道回调成功后，再提交订单最终支付成功
                    queryPayResult()
                }

                else ->
                {
                    // 其余结果不支持二次支付，直接结束
                    ToastUtils.showMessage(App.context.getString(R.string.pay_status_failed))
                    finish()
                }
            }
        }
    }

    /**
     * 订单处理
     */
    private fun queryPayResult()
    {
        // If no order has been created yet, a success event is ignored and the activity stays
        // open.
        val tradeNo = outTradeNo ?: return
        lifecycleScope.launch {
            PaymentApi.weixinCompleteOrder(tradeNo)
                .flowOn(Dispatchers.IO).onStart {
                    binding.textView.setText(R.string.pay_loading_result)
                }.catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                    finish()
                }.collect {
                    //成功，返回productUid
                    setResult(Activity.RESULT_OK, Intent().putExtra("bundle_uuid", productUid))
                    finish()
                }
        }
    }

    /**
     * 发起支付
     */
    private fun launchPayment(productUid: String, payExtra: String?)
    {
        lifecycleScope.launch {
            PaymentApi.weixinCreateOrder(productUid, payExtra)
                .flowOn(Dispatchers.IO).onStart {
                    binding.textView.setText(R.string.pay_loading_launch)
                }.catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                    finish()
                }.collect {
                    // Stored before sending the request so that queryPayResult can complete this
                    // specific order.
                    outTradeNo = it.outTradeNo

                    // A false return is reported with the same not-installed message used in
                    // onCreate.
                    if (!weixinPayUtil.sendPayRequest(it.apiParamsEntity))
                    {// 发起支付请求失败，提示并结束
                        ToastUtils.showResToast(R.string.weixin_not_installed)
                        finish()
                    }
                }
        }
    }


    private var lastBackPressTime: Long = 0
    private val backPressedCallback = object : OnBackPressedCallback(true)
    {// 添加取消支付流程的二次确认
        override fun handleOnBackPressed()
        {
            // Example: with lastBackPressTime at 0, a press at 10000 ms shows the tip and records
            // 10000. A press at 11500 ms is 1500 ms later, which is not over 2000, so back
            // proceeds. A press at 12500 ms instead would be 2500 ms later and would only show the
            // tip again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000)
            {
                ToastUtils.showResToast(R.string.pay_force_cancel_tip)
                lastBackPressTime = System.currentTimeMillis()
            } else
            {
                // The callback is removed first so the dispatcher does not route the back press
                // into it again, letting the default back handling finish the activity.
                remove()
                this@WXPayPaymentActivity.onBackPressed()
            }
        }
    }
}
