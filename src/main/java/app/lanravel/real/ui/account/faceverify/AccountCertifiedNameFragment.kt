/*
 * Collects a name and ID number, gets a certify ID from the server, runs the face-verification SDK
 * with it, and reports the outcome through the activity-scoped view model. The submit button is
 * enabled only while both trimmed fields are non-empty, and a tap on it requires camera permission
 * first. A granted permission re-triggers the same click. After the SDK returns, a few result
 * codes become local error messages, 1003 is ignored, and every other code goes to a server
 * callback. A successful callback emits masked identity text and queues a unique user-flow task.
 */
package app.lanravel.real.ui.account.faceverify

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.NameNumberFormBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.dialog2.TrackedFragment
import m8.CertifiedStateViewModel
import m8.CertifiedStateViewModel.CertifiedState
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import app.config.UrlConfig
import fg.LoadingDialogFragment
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import ui.storagepermission.CameraPermissionDialog
import ui.clickspan.ColoredClickSpan
import tasks.userflow.UserFlowTask
import tasks.userflow.WorkerManager
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.bitmap.codec.clickWithTrigger
import app.bitmap.codec.setWindowInsetsListener

class AccountCertifiedNameFragment : TrackedFragment(R.layout.fragment_account_certified_name) {

    private val binding by viewBinding(NameNumberFormBinding::bind)
    /**
     * Scoped to the activity, so Error and Success states emitted here reach any other screen in
     * that activity observing the same model.
     */
    private val viewModel: CertifiedStateViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The SDK is installed on fragment creation, before any getMetaInfos or verify call in
        // submit and startFaceVerify can run.
        super.onCreate(savedInstanceState)

        // 安装人脸采集
        ZIMFacade.install(App.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWindowInsets()
        setupViews()

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // After the permission dialog reports back, the click is replayed, so the permission check
        // runs again: a denied permission shows the dialog again rather than submitting.
        CameraPermissionDialog.listenForResult(this) {
            binding.doneButton.performClick()
        }

        binding.doneButton.clickWithTrigger {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CameraPermissionDialog.showFromFragment(this)
                return@clickWithTrigger
            }
            submit()
        }

        // Text watchers fire only on later edits, so the button state is computed once here for
        // whatever the fields hold when the view is created.
        updateSubmitState()
    }

    private fun setupViews() = with(binding) {
        nameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })
        numberEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })

        messageView.run {
            text = buildSpannedString {
                // The sentence is assembled in pieces so that only "1个" takes the accent color and
                // only the trailing privacy text becomes a link.
                append("我们将采集你的面部信息和身份证信息，通过阿里云的人脸识别进行对比，来完成实名认证。认证过程中的信息，仅用于验证身份的真实性，我们不会泄露你的任何信息或用于其他途径，请放心认证。每个身份证只能认证")
                color(ContextCompat.getColor(messageView.context, R.color.accent1)) {
                    append("1个")
                }
                append("REAL号，详见")
                privacySpan(
                    color = ContextCompat.getColor(messageView.context, R.color.theme_text_40),
                    action = {
                        append("隐私协议")
                    }
                )
            }
            // Clickable spans respond only with LinkMovementMethod set, and the transparent
            // highlight hides the selection tint left on the tapped link.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(
            requireActivity().window,
            lightStatusBar = !DeviceUtils.isNightMode(resources)
        )

        binding.root.setWindowInsetsListener { view, insets ->
            val systemBar = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The larger of the navigation bar inset and the keyboard inset is used. For example,
            // nav 48 and ime 800 give a bottom padding of 800.
            val bottom = when {
                ime.bottom > navigationBar.bottom -> ime.bottom
                else -> navigationBar.bottom
            }
            view.setPadding(
                view.paddingLeft,
                systemBar.top,
                view.paddingRight,
                bottom
            )
        }
    }

    private fun updateSubmitState() {
        // Values are trimmed, so a field holding only spaces counts as empty and keeps the button
        // disabled.
        val name = binding.nameEdit.text?.toString()?.trim().orEmpty()
        val number = binding.numberEdit.text?.toString()?.trim().orEmpty()

        val isEnable = name.isNotEmpty() && number.isNotEmpty()
        binding.doneButton.isEnabled = isEnable
        binding.doneButton.styleApplier.updateStyleType(
            when {
                isEnable -> 0
                else -> 6
            }
        )
    }

    private fun submit() {
        val name = binding.nameEdit.text?.toString()?.trim().orEmpty()
        val number = binding.numberEdit.text?.toString()?.trim().orEmpty()

        // Repeats the enable rule, so no request is sent with a blank field even when the click
        // arrives through performClick from the permission callback.
        if (name.isEmpty() || number.isEmpty()) return

        // The loading dialog is dismissed in onCompletion, which runs on success, on a caught
        // network error and on cancellation alike, so it cannot be left showing.
        LoadingDialogFragment.create().show2(parentFragmentManager)

        viewLifecycleOwner.lifecycleScope.launch {
            val metaInfo = ZIMFacade.getMetaInfos(App.context)

            // The flow emits the certify ID that the server issues for these metadata, name and
            // number, and that ID is handed straight to the SDK.
            UserApi.faceVerification(metaInfo, name, number)
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                }
                .catchNetworkWithCallback { msg ->
                    viewModel.emitState(CertifiedState.Error(msg))
                }
                .collect { certifyId ->
                    startFaceVerify(certifyId, name, number)
                }
        }
    }

    private fun startFaceVerify(certifyId: String, cardName: String, cardNumber: String) {
        // Codes 2006, 2003, 2002 and 1001 end locally with an error state, 1003 emits nothing, and
        // only the remaining codes reach the server check below.
        ZIMFacadeBuilder.create(App.context).verify(certifyId, false, null) { zimResponse ->
            when(zimResponse.code) {
                // 刷脸未通过认证
                2006 -> {
                    viewModel.emitState(CertifiedState.Error("刷脸未通过认证"))
                }
                // 本地时间与网络时间不同步
                2003 -> {
                    viewModel.emitState(CertifiedState.Error("手机的本地时间和网络时间不同步"))
                }
                // 网络异常，直接提示检查网络设置
                2002 -> {
                    viewModel.emitState(CertifiedState.Error("网络异常，请检查网络设置"))
                }
                // 系统错误，按 reason 转换提示
                1001 -> {
                    viewModel.emitState(CertifiedState.Error(toErrorMessage(zimResponse.reason)))
                }
                // 1003 不提示
                1003 -> {}
                // 其余结果交由服务端回调确认
                else -> {
                    // Collection runs in the view lifecycle scope, so leaving the screen cancels
                    // the server check and then no state is emitted.
                    viewLifecycleOwner.lifecycleScope.launch {
                        UserApi.faceVerificationCallback(certifyId)
                            .flowOn(Dispatchers.IO)
                            .catchNetworkWithCallback { msg ->
                                viewModel.emitState(CertifiedState.Error(msg))
                            }
                            .collect {
                                // Spans are discarded by toString, so Success carries plain text
                                // only, e.g. "真实姓名：**明\n身份证号：A****F".
                                val successText = buildSpannedString {
                                    append("真实姓名：")
                                    append(maskName(cardName))
                                    append("\n")
                                    append("身份证号：")
                                    append(maskNumber(cardNumber))
                                }.toString()
                                viewModel.emitState(CertifiedState.Success(successText))

                                // 实名认证通过了，提交更新任务
                                WorkerManager.submitUnique(UserFlowTask())
                            }
                    }
                }
            }

            // The SDK callback returns true in every branch, whichever code it was given.
            return@verify true
        }
    }

    /**
     * Keeps only the last character: "王小明" becomes "**明", a one-character name stays as is, and an
     * empty name gives "".
     */
    private fun maskName(cardName: String): String {
        return buildString {
            for ((index, char) in cardName.withIndex()) {
                append(
                    when(index) {
                        cardName.length - 1 -> char
                        else -> "*"
                    }
                )
            }
        }
    }

    /**
     * Keeps the first and last characters: "ABCDEF" becomes "A****F". A length of 1 or 2 is left
     * fully visible, since those indices cover the whole string.
     */
    private fun maskNumber(cardNumber: String): String {
        return buildString {
            for ((index, char) in cardNumber.withIndex()) {
                append(
                    when(index) {
                        0, cardNumber.length - 1 -> char
                        else -> "*"
                    }
                )
            }
        }
    }

    /**
     * 转换成错误消息
     */
    @Suppress("SpellCheckingInspection")
    private fun toErrorMessage(reason: String?): String {
        // An unmatched or null reason falls to the generic message with the reason embedded, so
        // null shows as "认证系统错误(null)".
        val errorMsg = when(reason) {
            "Z1004" -> "Android系统版本过低"
            "Z1018" -> "无前置摄像头"
            "Z1019" -> "摄像头权限未赋予"
            "Z1020" -> "打开摄像头失败"
            "Z1024" -> "认证流程正在进行中，请等待本地认证流程完成后再发起新调用"
            "Z1029" -> "Android系统不支持录屏。"
            "Z1030" -> "录音权限未赋予"
            "Z1031" -> "录屏权限未赋予"
            "Z1032" -> "麦克风打开失败"
            "Z1033" -> "录屏打开失败"
            "Z1034" -> "本地存储空间过小"
            else -> "认证系统错误(${reason})"
        }

        return errorMsg
    }
    /**
     * Declared inner so that a click can use the fragment's requireContext to open the privacy
     * page in the web view activity.
     */
    private inner class PrivacyLinkSpan(
        @ColorInt textColor: Int
    ) : ColoredClickSpan(
        textColor = textColor,
        underlined = true,
    ) {
        override fun onClicked(widget: View) {
            SimpleWebViewActivity.start(
                requireContext(),
                UrlConfig.URL_LEGAL_PRIVACY
            )
        }
    }

    /**
     * Wraps whatever the action appends in a PrivacyLinkSpan, e.g. a builder of length 120
     * appending four characters gets a span over 120 to 124.
     */
    private fun SpannableStringBuilder.privacySpan(
        @ColorInt color: Int,
        action: SpannableStringBuilder.() -> Unit
    ) = apply {
        val start = length
        action()
        setSpan(
            PrivacyLinkSpan(color),
            start,
            length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}
