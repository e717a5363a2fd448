/*
 * Base dialog page for a decoration store item. When its view is created it rebuilds a
 * ProductComposite from the "bundle_json" argument, dismisses itself if that fails, and otherwise
 * hands off to the subclass's initContent. It has two network flows, both run on IO within the
 * view lifecycle and both reporting loading state through the caller's listener. One buys the
 * product, refreshes the decoration's expire time, posts the updated decoration as a fragment
 * result keyed by type and calls onPaymentOpened. The other marks the decoration as in use,
 * reloads and saves the logged-in user, then dismisses.
 */
package decoration

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import app.session.UserSession
import app.lanravel.real.network.api.DecorationApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.decoration.store.DecorationStoreActivity
import app.util.ToastUtils
import com.alibaba.fastjson.JSON
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import app.store.model.ProductComposite

abstract class BaseDecorationFragment : BaseDialogPage {
    /**
     * Assigned only in onViewCreated, so reading it earlier throws; hasProductComposite tells
     * whether it is set.
     */
    lateinit var productComposite: ProductComposite
    /**
     * Copied from DecorationStoreActivity when the view is created, and stays null under any other
     * host activity.
     */
    var currentKey: Long? = null
        private set

    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun createBuilder(): CoordinatorDialog.DialogConfig = CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()

    fun refreshExpireTime(loadingVisibleListener: (Boolean) -> Unit) {
        loadingVisibleListener(true)
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                DecorationApi.buyDecoration(productComposite.product.uuid)
                    .single()
                // Skips the record request if the collector was cancelled while the purchase call
                // was running.
                currentCoroutineContext().ensureActive()
                // A null record throws here instead of leaving a stale expire time.
                val record = requireNotNull(DecorationApi.decorationRecord(productComposite.decoration.uuid).single())
                productComposite.decoration.internalExpireTime = record.expireTime
                emit(Unit)
            }.flowOn(Dispatchers.IO).catchNetworkWithCallback {
                loadingVisibleListener(false)
                ToastUtils.showMessage(it)
            }.collect {
                loadingVisibleListener(false)
                // Maps each decoration type to its result key; an unlisted type throws inside
                // collect, after loading has already been hidden.
                val key = when (productComposite.decoration.type) {
                    "appearance_effect" -> "DecorationStoreAppearancePaymentDialog.Key"
                    "text_bubble" -> "DecorationStoreTextBubblePaymentDialog.Key"
                    "avatar_widget" -> "DecorationStoreAvatarPaymentDialog.Key"
                    "sound_wave" -> "DecorationStoreSoundWavePaymentDialog.Key"
                    "mount" -> "DecorationStoreMountPaymentDialog.Key"
                    else -> throw IllegalArgumentException()
                }
                // Sends the whole decoration, with its new expire time, as JSON under the same
                // "bundle_json" name this page reads its own arguments from.
                setFragmentResult(key, Bundle().apply { putString("bundle_json", JSON.toJSONString(productComposite.decoration)) })
                (activity as? DecorationStoreActivity)?.fetchBalance()
                onPaymentOpened()
            }
        }
    }

    fun usingDecoration(loadingVisibleListener: (Boolean) -> Unit, successListener: (() -> Unit)? = null) {
        loadingVisibleListener(true)
        val composite = productComposite.decoration
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                DecorationApi.decorationUsing(composite.uuid, composite.type)
                    .single()
                // Skips refreshing the user if the collector was cancelled while the using call
                // was running.
                currentCoroutineContext().ensureActive()
                UserSession.instance.saveUser(UserApi.getLoginUserInfo().single())
                emit(Unit)
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                    loadingVisibleListener(false)
                }
                .collect {
                    // Loading is not turned off on success, because the page is dismissed right
                    // after.
                    successListener?.invoke()
                    dismiss()
                }
        }
    }

    abstract fun onPaymentOpened()

    val hasProductComposite: Boolean
        get() = this::productComposite.isInitialized

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument or any parse error yields null and leaves productComposite unset.
        kotlin.runCatching { JSON.parseObject(requireArguments().getString("bundle_json"), ProductComposite::class.java) }.getOrNull()?.let { productComposite = it }
        if (!hasProductComposite) {
            dismiss()
            return
        }

        currentKey = (requireActivity() as? DecorationStoreActivity)?.currentKey

        initContent()
    }

    abstract fun initContent()
}
