/*
 * Shows a bottom sheet where the user writes or picks a short message and sends it with a paid
 * gift to one target user in the current live stream. newInstance packs the gift uuid, the target
 * user as JSON, the quantity and the close flag into the arguments. onViewCreated reads them back,
 * closing at once if there is no live uuid or the user cannot be parsed. Text edits toggle the
 * clear and send buttons. Sending calls LiveGiftApi.sendGift on the IO dispatcher, guarded by
 * isSending, then posts a fragment result and closes this dialog or all dialogs.
 */
package confession

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.ui.live.service.LiveService
import compat.ColorCompat
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.lanravel.binding.EditInputBinding
import app.dialog2.SoftInputBottomSheetPage
import app.util2.DimensionUtils
import app.drawable.CornerSurfaceDrawable
import app.flow.catchNetworkWithCallback
import app.support.FragmentUtils
import app.support.viewBinding
import app.image.WebUrlBuilder.ImageUrlHelper
import app.bitmap.codec.showKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.decor.UserProfile
import app.util.ToastUtils
import kotlin.math.min

class GiftConfessionDialog : SoftInputBottomSheetPage(R.layout.dialog_live_gift_confession_send) {
    private val binding: EditInputBinding by viewBinding(EditInputBinding::bind)
    private lateinit var _liveUuid: String
    private lateinit var _giftUuid: String
    private lateinit var _targetUser: UserProfile
    /**
     * Defaults to 1 and is replaced by the "bundle_count" argument in onViewCreated.
     */
    private var quantity: Int = 1
    /**
     * When true, a successful send dismisses every dialog in the parent fragment manager; when
     * false, only this one.
     */
    private var closeAllDialogs: Boolean = true
    /**
     * Set before a request starts and cleared in the finally block, so a second tap while a
     * request is pending returns early.
     */
    private var isSending: Boolean = false

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If the sheet container is not found, the method returns and the sheet keeps its default
        // background.
        val sheet = dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val context = requireContext()
        val background = ColorCompat.getColor(binding.root.context, R.color.theme_surface)
        sheet.background = CornerSurfaceDrawable(context, backgroundColor = background)
    }

    companion object {
        fun newInstance(
            giftUuid: String,
            targetUser: UserProfile,
            quantity: Int,
            closeAllDialogs: Boolean = true,
        ): GiftConfessionDialog {
            val dialog = GiftConfessionDialog()
            val bundle = Bundle()
            bundle.putString("bundle_uuid", giftUuid)
            // The user travels as a JSON string and is parsed back with fastjson in onViewCreated.
            bundle.putString("bundle_user", JSON.toJSONString(targetUser))
            bundle.putInt("bundle_count", quantity)
            bundle.putBoolean("bundle_close_all_dialogs", closeAllDialogs)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Preset messages that fillRandomText picks from at random, both on open and from the
         * shuffle button.
         */
        private val confessionTexts = arrayOf(
            "今晚月色很美，而你更美",
            "贴贴我的宝，爱你每一天",
            "星河尽明意，万般皆是你",
            "山有木兮卿有意，昨夜星辰恰似你",
            "我的爱，日月星辰，万有引力，都向你奔来",
            "春风十里，不及相遇有你",
            "不思进取，只思你",
            "人海十万里，我只想要你",
            "今天的爱意多于昨天但不及明天",
            "认识你是我这辈子最开心的事",
            "想做你的枕边书、怀中猫、意中人",
            "月色与雪色之间，你是第三种绝色",
            "因为太喜欢你，所以看谁都像情敌",
            "脑子真神奇，忙的要死也要留条小缝想你",
            "我不想做你的眼中人，我要做你的心上人",
            "对你的喜欢就如同这日子只增不减",
            "如果是来见你，我一定用跑的",
            "全世界，我只为你独唱小情歌",
        )
    }

    private fun fillRandomText() {
        val text = confessionTexts.random()
        binding.editTextView.setText(text)
        // The length filter keeps at most 30 characters, so min(30, length) places the cursor at
        // the end without passing the kept text.
        binding.editTextView.setSelection(min(30, text.length))
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps do not close the sheet, so only the close button or a
        // successful send closes it.
        isCancelable = false
        val liveUuid = LiveService.instance.streamingRepository?.liveUuid
        // Returning here keeps the lateinit fields unread when there is no live stream to send to.
        if (liveUuid.isNullOrEmpty()) {
            dismiss()
            return
        }
        _liveUuid = liveUuid
        // A missing uuid becomes an empty string rather than closing the dialog.
        _giftUuid = requireArguments().getString("bundle_uuid") ?: ""
        quantity = requireArguments().getInt("bundle_count", 1)
        closeAllDialogs = requireArguments().getBoolean("bundle_close_all_dialogs", true)
        // A parse failure prints the stack trace and dismisses, and the return skips all listener
        // setup.
        _targetUser = runCatching {
            JSON.parseObject(
                requireArguments().getString("bundle_user"), UserProfile::class.java
            )
        }.onFailure { it.printStackTrace() }.getOrNull() ?: run {
            dismiss()
            return
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.avatarView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(_targetUser.avatarUuid, DimensionUtils.dpToPxInt(60))
        )

        binding.editTextView.filters = arrayOf(InputFilter.LengthFilter(30))
        binding.editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            // Send is enabled only while the text is non-empty, and the clear button is hidden
            // when it is empty.
            override fun afterTextChanged(s: Editable?) {
                val hasText = !s.isNullOrEmpty()
                binding.clearText.visibility = if (hasText) View.VISIBLE else View.GONE
                binding.sendButton.isEnabled = hasText
            }
        })
        // This runs after the watcher is attached, so the first text already enables send and
        // shows the clear button.
        fillRandomText()
        binding.editTextView.showKeyboard(requireDialog().window)
        binding.clearText.setOnClickListener {
            binding.editTextView.setText("")
        }
        binding.shuffleButton.setOnClickListener {
            fillRandomText()
        }

        binding.sendButton.setOnClickListener {
            // Whitespace-only text passes the watcher but becomes empty after trimming, so it is
            // rejected here.
            val text = binding.editTextView.text?.trim()?.toString() ?: ""
            if (text.isEmpty() || isSending) return@setOnClickListener
            isSending = true
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    // The recipient list holds only the target user, and the message text goes
                    // with the request.
                    LiveGiftApi.sendGift(_liveUuid, _giftUuid, quantity, listOf(_targetUser.uuid), "paid", text)
                        .flowOn(Dispatchers.IO)
                        .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                        .collect {
                            // Each emitted value notifies the parent's listeners under this key,
                            // with an empty bundle.
                            parentFragmentManager.setFragmentResult("LiveGiftConfessionSendDialog.send_gift", Bundle())
                            if (closeAllDialogs) FragmentUtils.dismissAllDialogs(parentFragmentManager) else dismiss()
                        }
                } finally {
                    // This runs on success, error or cancellation alike, so sending can be tried
                    // again.
                    isSending = false
                }
            }
        }
    }
}
