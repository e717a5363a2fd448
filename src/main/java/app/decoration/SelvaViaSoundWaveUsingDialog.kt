/*
 * Shows a confirm card for equipping or unequipping a sound-wave seat decoration and sends the
 * change to the server. The caller passes the decoration as JSON plus whether it is in use.
 * onViewCreated parses these, fills the card and wires the buttons, or dismisses when parsing
 * fails or there is no current user. The action button runs toggleDecoration, which calls the API
 * on the IO dispatcher and updates the session user. ResultCollector then posts a fragment result
 * and closes the dialog.
 */
package app.decoration

import android.os.Bundle
import android.view.View
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope
import app.decor.Decoration
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder.ImageUrlHelper
import app.session.UserSession
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.ConfirmCardBinding
import app.lanravel.real.network.api.DecorationApi
import app.util.ToastUtils
import app.util2.DimensionUtils
import app.util3.formatDate
import quavorix.SoundWaveDownloader
import com.alibaba.fastjson.JSON
import androidx.fragment.app.setFragmentResult
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

class SelvaViaSoundWaveUsingDialog :
	BaseDialogPage(R.layout.dialog_self_decoration_sound_wave_using) {

	companion object {
		/**
		 * The argument keys written here must match those read back in onViewCreated, and the
		 * decoration makes a JSON round trip through the Bundle.
		 */
		fun create(decoration: Decoration, isUsing: Boolean): SelvaViaSoundWaveUsingDialog {
			return SelvaViaSoundWaveUsingDialog().apply {
				arguments = Bundle().apply {
					putString("bundle_json", JSON.toJSONString(decoration))
					putBoolean("bundle_type", isUsing)
				}
			}
		}
	}

	private val binding by viewBinding(ConfirmCardBinding::bind)

	override fun createBuilder(): CoordinatorDialog.DialogConfig {
		return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
			.build()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Any exception while parsing turns into null, so a bad argument closes the dialog instead
		// of crashing it.
		val decoration = try {
			JSON.parseObject(requireArguments().getString("bundle_json"), Decoration::class.java)
		} catch (e: Throwable) {
			null
		}

		val user = UserSession.getInstance().currentUser

		if (decoration != null && user != null) {
			val isUsing = requireArguments().getBoolean("bundle_type")
			binding.closeView.setOnClickListener(::onCancelClick)
			// isUsing chooses the label and activated state, and the action then requests the
			// opposite state.
			binding.doneView.text = if (isUsing) "取消装备" else "立即装备"
			binding.doneView.isActivated = isUsing
			binding.doneView.setOnClickListener {
				onActionClick(isUsing, decoration, it)
			}
			val width = DimensionUtils.dpToPxInt(80)
			binding.imageView.setImageURI(ImageUrlHelper.buildUrlForWidth((decoration.imageUuid), width))
			binding.titleView.text = decoration.name
			// The validity row is filled only when an expiry time exists; otherwise the view keeps
			// its layout content.
			decoration.internalExpireTime?.let { internalExpireTime ->
				binding.timeView.text = buildSpannedString {
					bold {
						append("有效期：")
					}
					append(Date(internalExpireTime).formatDate("yyyy年MM月dd日 HH:mm"))
				}
			}
			binding.descView.text = buildSpannedString {
				bold {
					append("场景：")
				}
				append("语聊房上麦时，座位跟随声音显示波纹")
			}
		} else {
			dismiss()
		}
	}

	private fun onCancelClick(view: View) {
		dismiss()
	}

	private fun onActionClick(isUsing: Boolean, decoration: Decoration, view: View) {
		toggleDecoration(use = !isUsing, decoration)
	}

	// Delivers the outcome to the caller as a fragment result and closes the dialog.
	private class ResultCollector(
		private val use: Boolean,
		private val decoration: Decoration,
		private val dialog: SelvaViaSoundWaveUsingDialog
	) : FlowCollector<Unit> {
		/**
		 * This runs only after the API call and the session update have finished. Equipping first
		 * downloads the animation and then returns the decoration JSON. Unequipping returns an
		 * empty Bundle, so a listener can tell the two cases apart by whether "bundle_json" is
		 * present.
		 */
		override suspend fun emit(value: Unit) {
			if (use) {
				SoundWaveDownloader.downloadAnimation(decoration.animationAssetUrl)
				dialog.setFragmentResult("SelvaViaSoundWaveUsingDialog.Key", Bundle().apply {
					putString("bundle_json", JSON.toJSONString(decoration))
				})
			} else {
				dialog.setFragmentResult("SelvaViaSoundWaveUsingDialog.Key", Bundle())
			}
			dialog.dismiss()
		}
	}

	private fun toggleDecoration(use: Boolean, decoration: Decoration) {
		// Scoping to the view lifecycle cancels the request if the view is destroyed.
		viewLifecycleOwner.lifecycleScope.launch {
			flow {
				if (!use) {
					// single() waits for one response, so the session user changes only after the
					// server call returns.
					DecorationApi.decorationNotUse("sound_wave").single()
					val user = UserSession.getInstance().currentUser
					user?.setSoundWaveEffect(null, null)
				} else {
					DecorationApi.decorationUsing(decoration.uuid, "sound_wave").single()
					val user = UserSession.getInstance().currentUser
					user?.setSoundWaveEffect(decoration.uuid, decoration.animationAssetUrl)
				}
				emit(Unit)
			}
				.flowOn(Dispatchers.IO)
				.catchNetworkWithCallback { ToastUtils.instance.showMessage(it) }
				.collect(ResultCollector(use, decoration, this@SelvaViaSoundWaveUsingDialog))
		}
	}
}
