/*
 * Lets a Fragment or FragmentActivity pick several images. It uses one of three launchers, chosen
 * by read-image permission and by whether the system photo picker is available. The constructors
 * register every launcher and lifecycle observer up front. launchPicker stores the PickerConfig
 * and then either launches at once or shows StorageReadPermissionDialog, whose callbacks launch
 * later with that stored config. All launchers report into deliverResults, which trims the list
 * and forwards it, and the config survives host recreation through the SavedStateRegistry.
 */
package app.badge2

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.savedstate.SavedStateRegistry
import app.config.PermissionConfig
import app.picker.config.PickMultipleMediaContract
import app.picker.config.PickerConfig
import app.support.PermissionChecker
import app.lanravel.real.App
import app.util.ToastUtils
import ui.storagepermission.StorageReadPermissionDialog
import java.lang.ref.WeakReference

/**
 * 多图选择助手
 *
 * - 在构造时注册 ActivityResultLauncher
 * - Fragment：在 View 创建后注册存储读取权限对话框的回调
 * - Activity：在 ON_CREATE 时注册存储读取权限对话框的回调
 * - 选图配置通过 SavedStateRegistry 保存与恢复
 */
internal class PickerMultipleHelper : SavedStateRegistry.SavedStateProvider {
	
	/**
	 * Held weakly so the helper never keeps a destroyed host alive; once it is collected,
	 * launchPicker shows no dialog.
	 */
	private var host: WeakReference<LifecycleOwner>? = null
	private var resultCallback: ((List<Uri>) -> Unit)? = null
	
	/**
	 * Shared state: set by launchPicker, read by the dialog callbacks and deliverResults, saved by
	 * saveState and restored on ON_CREATE. While it is null, the dialog callbacks launch nothing
	 * and results are dropped.
	 */
	private var config: PickerConfig? = null
	
	/** 已有读取权限时使用 */
	private var pickLauncher: ActivityResultLauncher<PickerConfig>? = null
	
	/** 无读取权限且系统 PhotoPicker 不可用时，按 MIME 类型选取 */
	private var contentLauncher: ActivityResultLauncher<String>? = null
	
	/** 无读取权限但系统 PhotoPicker 可用时使用 */
	private var captureLauncher: ActivityResultLauncher<PickerConfig>? = null
	
	/**
	 * ---------- Fragment 版本 ----------
	 */
	constructor(fragment: Fragment, resultCallback: ((List<Uri>) -> Unit)?) {
		// The helper must be constructed before the fragment reaches STARTED, because
		// registerForActivityResult rejects later registration. resultHandler and pickerListener
		// are property initializers, which Kotlin runs before a secondary constructor body, so
		// they are already set here.
		this.host = WeakReference(fragment)
		this.resultCallback = resultCallback
		
		// 1. 显式注册 launcher
		pickLauncher = fragment.registerForActivityResult(
			PickMultipleMediaContract(false),
			resultHandler
		)
		captureLauncher = fragment.registerForActivityResult(
			PickMultipleMediaContract(true),
			resultHandler
		)
		contentLauncher = fragment.registerForActivityResult(
			ActivityResultContracts.GetMultipleContents(),
			resultHandler
		)
		
		// 2. Fragment 生命周期监听（处理 Fragment State 恢复）
		fragment.lifecycle.addObserver(LifecycleEventObserver { source, event ->
			onFragmentEvent(fragment, source, event)
		})
		
		// 3. View 创建监听
		fragment.viewLifecycleOwnerLiveData.observe(fragment, object : Observer<LifecycleOwner?> {
			override fun onChanged(value: LifecycleOwner?) {
				if (value != null) {
					// Removing itself on the first non-null view owner means the dialog callback
					// is registered once, not again each time the view is recreated.
					fragment.viewLifecycleOwnerLiveData.removeObserver(this)
					StorageReadPermissionDialog.observeInFragment(
						fragment,
						pickerListener,
					)
				}
			}
		})
		
	}
	
	/**
	 * ---------- Activity 版本 ----------
	 */
	constructor(activity: FragmentActivity, resultCallback: ((List<Uri>) -> Unit)?) {
		this.host = WeakReference(activity)
		this.resultCallback = resultCallback
		
		// 1. 显式注册 launcher
		pickLauncher = activity.registerForActivityResult(
			PickMultipleMediaContract(false),
			resultHandler
		)
		captureLauncher = activity.registerForActivityResult(
			PickMultipleMediaContract(true),
			resultHandler
		)
		contentLauncher = activity.registerForActivityResult(
			ActivityResultContracts.GetMultipleContents(),
			resultHandler
		)
		
		// 2. Activity 生命周期监听
		activity.lifecycle.addObserver(LifecycleEventObserver { source, event ->
			onActivityEvent(activity, source, event)
		})
		
	}
	
	/**
	 * 处理 Fragment 生命周期事件（用于状态恢复）
	 * - ON_CREATE：恢复选图配置
	 */
	private fun onFragmentEvent(
		fragment: Fragment,
		source: LifecycleOwner,
		event: Lifecycle.Event,
	) {
		when (event) {
			Lifecycle.Event.ON_CREATE -> {
				restoreState(fragment.savedStateRegistry)
			}
			
			else -> Unit
		}
	}
	
	/**
	 * 处理 Activity 生命周期事件（用于状态恢复 + 权限监听）
	 * - ON_CREATE：恢复状态 + 注册对话框监听
	 */
	private fun onActivityEvent(
		activity: FragmentActivity,
		source: LifecycleOwner,
		event: Lifecycle.Event,
	) {
		when (event) {
			Lifecycle.Event.ON_CREATE -> {
				restoreState(activity.savedStateRegistry)
				StorageReadPermissionDialog.observeInActivity(activity, pickerListener)
			}
			
			else -> Unit
		}
	}
	
	/**
	 * 注册状态提供者，并从 [registry] 中恢复选图配置
	 */
	private fun restoreState(registry: SavedStateRegistry) {
		registry.registerSavedStateProvider(KEY_PROVIDER_SERVICE_CONFIG, this)
		// Null on a first start or when nothing was saved under this key; consuming also removes
		// the entry from the registry.
		val state = registry.consumeRestoredStateForKey(KEY_PROVIDER_SERVICE_CONFIG) ?: return
		config = state.getParcelable(BUNDLE_PICKER_CONFIG)
	}
	
	/**
	 * 统一的结果处理，超出 multiSelectCount 的部分会被截掉
	 */
	private fun deliverResults(uris: List<Uri>?) {
		val c = config ?: return
		if (uris != null) {
			// For example, multiSelectCount 9 and 12 returned URIs deliver only the first 9. An
			// empty list, as GetMultipleContents returns on cancel, passes through to the callback
			// unchanged.
			if (uris.size > c.multiSelectCount) {
				resultCallback?.invoke(uris.take(c.multiSelectCount))
			} else {
				resultCallback?.invoke(uris)
			}
		}
	}
	
	companion object {
		private const val BUNDLE_PICKER_CONFIG = "bundle_picker_config"
		private const val KEY_PROVIDER_SERVICE_CONFIG = "PickerMultipleHelper.provider_saved_config"
	}
	
	/**
	 * 实现 SavedStateProvider 接口
	 *
	 * 将选图配置保存到 Bundle 中
	 */
	override fun saveState(): Bundle = Bundle().apply {
		// With no config an empty Bundle is saved, and restoreState then reads back null.
		config?.let { putParcelable(BUNDLE_PICKER_CONFIG, it) }
	}
	
	/**
	 * 处理选图结果
	 */
	private val resultHandler =
		ActivityResultCallback<List<Uri>>(::deliverResults)
	
	/**
	 * 处理权限对话框回调事件，并调用相应的回调处理
	 */
	private val pickerListener: StorageReadPermissionDialog.ResultCallback = object : StorageReadPermissionDialog.ResultCallback {
		override fun onSystemSettingsSelected(source: String?) {
			val c = config ?: return
			try {
				if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(App.context)) {
					// contentLauncher receives only a MIME type, so multiSelectCount reaches no
					// picker on this path and only deliverResults enforces it.
					captureLauncher?.launch(c)
				} else {
					contentLauncher?.launch("image/*")
				}
			} catch (e: Exception) {
				ToastUtils.showMessage("无法打开相册选图")
				e.printStackTrace()
			}
		}
		
		override fun onGranted(source: String?) {
			val c = config ?: return
			try {
				pickLauncher?.launch(c)
			} catch (e: Exception) {
				ToastUtils.showMessage("无法打开相册选图")
				e.printStackTrace()
			}
		}
	}
	
	/**
	 * 发起选图请求（多选）
	 * 若权限不足，将弹出权限提示对话框
	 *
	 * @param pickerConfig 传递给contract的pickerConfig
	 */
	fun launchPicker(pickerConfig: PickerConfig) {
		// Stored before the permission check so the dialog callbacks, which fire later, launch
		// with this config.
		this.config = pickerConfig
		if (PermissionChecker.hasPermission(App.context, PermissionConfig.READ_IMAGE_PERMISSION)) {
			try {
				// launch can throw, for example ActivityNotFoundException when nothing handles the
				// request; the failure becomes a toast instead of propagating.
				pickLauncher?.launch(pickerConfig)
			} catch (e: Exception) {
				ToastUtils.showMessage("无法打开相册选图")
				e.printStackTrace()
			}
		}
		else {
			// FragmentActivity is tested first; a host that is neither type, or has already been
			// collected, shows nothing.
			when (val h = host?.get()) {
				is FragmentActivity -> StorageReadPermissionDialog.showInActivity(h)
				is Fragment -> StorageReadPermissionDialog.showInFragment(h)
			}
		}
	}
}
