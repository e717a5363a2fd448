/*
 * Lets a Fragment or FragmentActivity pick a single image through one of three launchers
 * registered at construction. launchPicker records the PickerConfig and either launches the
 * permission-holding picker directly or shows StorageReadPermissionDialog. The dialog's callbacks
 * later launch the photo-picker or GetContent path with the recorded config. Every launcher feeds
 * deliverResult, which hands a non-null Uri to the caller's callback. The config is saved to and
 * restored from the host's SavedStateRegistry under a key of its own, so this helper and the
 * multi-image one can share a host.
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
import app.picker.config.PickSingleMediaContract
import app.picker.config.PickerConfig
import app.support.PermissionChecker
import app.lanravel.real.App
import app.util.ToastUtils
import ui.storagepermission.StorageReadPermissionDialog
import java.lang.ref.WeakReference

/**
 * 单图选择助手
 *
 * - 在构造时注册 ActivityResultLauncher
 * - Fragment：在 View 创建后注册存储读取权限对话框的回调
 * - Activity：在 ON_CREATE 时注册存储读取权限对话框的回调
 * - 选图配置通过 SavedStateRegistry 保存与恢复
 */
internal class PickerSingleHelper : SavedStateRegistry.SavedStateProvider {
	
	/**
	 * A weak reference, so a host that has been collected makes launchPicker skip the dialog
	 * silently.
	 */
	private var host: WeakReference<LifecycleOwner>? = null
	private var resultCallback: ((Uri) -> Unit)? = null
	
	/**
	 * Written by launchPicker and restored on ON_CREATE, and read by the dialog callbacks; without
	 * it those callbacks return before launching anything.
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
	constructor(fragment: Fragment, resultCallback: ((Uri) -> Unit)?) {
		// Construction has to happen before the fragment is STARTED, since later launcher
		// registration is rejected. The property initializers for resultHandler and pickerListener
		// already ran, as Kotlin runs them before a secondary constructor body.
		this.host = WeakReference(fragment)
		this.resultCallback = resultCallback
		
		// 1. 显式注册 launcher
		pickLauncher = fragment.registerForActivityResult(
			PickSingleMediaContract(false),
			resultHandler
		)
		captureLauncher = fragment.registerForActivityResult(
			PickSingleMediaContract(true),
			resultHandler
		)
		contentLauncher = fragment.registerForActivityResult(
			ActivityResultContracts.GetContent(),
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
					// Unregisters on the first real view owner, so observeInFragment runs once per
					// helper even if the view is destroyed and recreated.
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
	constructor(activity: FragmentActivity, resultCallback: ((Uri) -> Unit)?) {
		this.host = WeakReference(activity)
		this.resultCallback = resultCallback
		
		// 1. 显式注册 launcher
		pickLauncher = activity.registerForActivityResult(
			PickSingleMediaContract(false),
			resultHandler
		)
		captureLauncher = activity.registerForActivityResult(
			PickSingleMediaContract(true),
			resultHandler
		)
		contentLauncher = activity.registerForActivityResult(
			ActivityResultContracts.GetContent(),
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
				// The Activity path has no view LiveData to wait for, so the dialog callback is
				// attached in the same ON_CREATE step as the state restore.
				StorageReadPermissionDialog.observeInActivity(activity, pickerListener)
			}
			
			else -> Unit
		}
	}
	
	/**
	 * 实现 SavedStateProvider 接口
	 *
	 * 将选图配置保存到 Bundle 中
	 */
	override fun saveState(): Bundle = Bundle().apply {
		// A null config leaves the Bundle empty, which restoreState turns back into a null config.
		config?.let { putParcelable(BUNDLE_PICKER_CONFIG, it) }
	}
	
	/**
	 * 注册状态提供者，并从 [registry] 中恢复选图配置
	 */
	private fun restoreState(registry: SavedStateRegistry) {
		registry.registerSavedStateProvider(KEY_PROVIDER_SERVICE_CONFIG, this)
		// Returns null when there is no restored state for this key, for example on a first
		// launch.
		val state = registry.consumeRestoredStateForKey(KEY_PROVIDER_SERVICE_CONFIG) ?: return
		config = state.getParcelable(BUNDLE_PICKER_CONFIG)
	}
	
	companion object {
		private const val BUNDLE_PICKER_CONFIG = "bundle_picker_config"
		private const val KEY_PROVIDER_SERVICE_CONFIG = "PickerSingleHelper.provider_saved_config"
	}
	
	/**
	 * 统一的结果处理
	 */
	private fun deliverResult(uri: Uri?) {
		// A null Uri, as the contracts yield when the user backs out, is ignored. Unlike the
		// multi-image helper, delivery does not depend on config being set.
		if (uri != null) {
			resultCallback?.invoke(uri)
		}
	}
	
	/**
	 * 处理 Picker 结果
	 */
	private val resultHandler = ActivityResultCallback<Uri?>(::deliverResult)
	
	/**
	 * 处理权限对话框回调事件，并调用相应的回调处理
	 */
	private val pickerListener: StorageReadPermissionDialog.ResultCallback = object : StorageReadPermissionDialog.ResultCallback {
		override fun onSystemSettingsSelected(source: String?) {
			val c = config ?: return
			try {
				if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(App.context)) {
					captureLauncher?.launch(c)
				} else {
					// GetContent takes only the MIME type string; the config is not passed on this
					// path.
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
	 * 发起选图请求（单选）
	 * 若权限不足，将弹出权限提示对话框
	 *
	 * @param pickerConfig 传递给contract的pickerConfig
	 */
	fun launchPicker(pickerConfig: PickerConfig) {
		// Saved first because, when permission is missing, the dialog callbacks launch later and
		// read the config from this field.
		this.config = pickerConfig
		if (PermissionChecker.hasPermission(App.context, PermissionConfig.READ_IMAGE_PERMISSION)) {
			try {
				// launch may throw, for example ActivityNotFoundException when no app can handle
				// the request, so the error is turned into a toast.
				pickLauncher?.launch(pickerConfig)
			} catch (e: Exception) {
				ToastUtils.showMessage("无法打开相册选图")
				e.printStackTrace()
			}
		}
		else {
			// A FragmentActivity host gets the activity dialog and a Fragment host the fragment
			// one; any other host, or a null one, gets no dialog.
			when (val h = host?.get()) {
				is FragmentActivity -> StorageReadPermissionDialog.showInActivity(h)
				is Fragment -> StorageReadPermissionDialog.showInFragment(h)
			}
		}
	}
}
