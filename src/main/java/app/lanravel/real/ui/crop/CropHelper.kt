/*
 * Lets an activity or fragment pick one image, crop it in CropImageActivity and receive the
 * cropped Uri through a callback. Each constructor registers four result launchers on its host and
 * adds a lifecycle observer that, at ON_CREATE, registers this helper as a saved-state provider
 * and restores the configs. launch stores both configs, then opens the album picker directly if
 * read permission is held, or otherwise shows the storage permission dialog, whose callback opens
 * a picker. Every picker path ends in onImagePicked, which starts the crop screen; onCropResult
 * then hands a successful result to resultCallback.
 */
package app.lanravel.real.ui.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.lanravel.real.App
import app.config.PermissionConfig
import androidx.activity.result.contract.ActivityResultContracts
import app.crop.CropConfig
import androidx.appcompat.app.AppCompatActivity
import app.picker.config.PickSingleMediaContract
import app.picker.config.PickerConfig
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultCallback
import androidx.savedstate.SavedStateRegistry
import ui.storagepermission.StorageReadPermissionDialog
import app.support.PermissionChecker
import app.util.ToastUtils
import java.lang.ref.WeakReference

/**
 * Acts as its own SavedStateProvider so the crop and picker configs survive host recreation while
 * the picker or crop screen is open.
 */
class CropHelper : SavedStateRegistry.SavedStateProvider {

    companion object {
        private const val KEY = "CropHelper.provider_saved_config"
        private const val KEY_CONFIG_CROP = "bundle_crop_config"
        private const val KEY_CONFIG_PICKER = "bundle_picker_config"
    }

    /**
     * Held weakly so the helper does not keep a destroyed host alive; launch reads it only to
     * choose the dialog variant.
     */
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    /**
     * Set by launch or restored state; while null, picked images are dropped instead of cropped.
     */
    private var cropConfig: CropConfig? = null
    private var pickerConfig: PickerConfig? = null

    private var resultCallback: ((Uri) -> Unit)? = null
    private var albumLauncher: ActivityResultLauncher<PickerConfig>? = null
    private var photoLauncher: ActivityResultLauncher<PickerConfig>? = null
    private var cropIntentLauncher: ActivityResultLauncher<Intent>? = null
    private var getContentLauncher: ActivityResultLauncher<String>? = null

    /**
     * Shared by the album, photo and get-content launchers, so every pick path converges on
     * onImagePicked.
     */
    private val pickedUriLauncher = ActivityResultCallback<Uri?> { uri -> onImagePicked(uri) }

    private val cropResultLauncher = ActivityResultCallback<ActivityResult> { result ->
        onCropResult(result)
    }

    private val permissionCallback = object : StorageReadPermissionDialog.ResultCallback {
        // Uses the system photo picker when the device offers one, otherwise GetContent filtered
        // to image MIME types, which ignores pickerConfig.
        override fun onSystemSettingsSelected(source: String?) {
            // Returns silently when launch was never called and nothing was restored.
            val config = (pickerConfig ?: return)

            try {
                if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(App.context)) {
                    photoLauncher?.launch(config)
                } else {
                    getContentLauncher?.launch("image/*")
                }
            }
            catch (e: Exception) {
                ToastUtils.instance.showMessage("无法打开相册选图")
                e.printStackTrace()
            }
        }

        override fun onGranted(source: String?) {
            val config = (pickerConfig ?: return)

            try {
                albumLauncher?.launch(config)
            }
            catch (e: Exception) {
                ToastUtils.instance.showMessage("无法打开相册选图")
                e.printStackTrace()
            }
        }
    }

    /**
     * Must run before the activity reaches STARTED, because registerForActivityResult throws once
     * the owner is started.
     */
    constructor(activity: AppCompatActivity, resultCallback: ((Uri) -> Unit)?) {
        lifecycleOwnerRef = WeakReference(activity)

        this.resultCallback = resultCallback

        albumLauncher = activity.registerForActivityResult(PickSingleMediaContract(false), pickedUriLauncher)
        photoLauncher = activity.registerForActivityResult(PickSingleMediaContract(true), pickedUriLauncher)
        cropIntentLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), cropResultLauncher)
        getContentLauncher = activity.registerForActivityResult(ActivityResultContracts.GetContent(), pickedUriLauncher)

        // A lifecycle observer added late is still replayed ON_CREATE, so restoration runs even if
        // the helper is built after onCreate.
        activity.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            handleActivityLifecycle(activity, owner, event)
        })
    }

    private fun handleActivityLifecycle(activity: AppCompatActivity, owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            restoreState(activity.savedStateRegistry)
            StorageReadPermissionDialog.Launcher.observeInActivity(activity, permissionCallback)
        }
    }

    /**
     * Same registration timing rule as the activity constructor, applied to the fragment.
     */
    constructor(fragment: Fragment, resultCallback: ((Uri) -> Unit)?) {
        lifecycleOwnerRef = WeakReference(fragment)

        this.resultCallback = resultCallback

        albumLauncher = fragment.registerForActivityResult(PickSingleMediaContract(false), pickedUriLauncher)
        photoLauncher = fragment.registerForActivityResult(PickSingleMediaContract(true), pickedUriLauncher)
        cropIntentLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), cropResultLauncher)
        getContentLauncher = fragment.registerForActivityResult(ActivityResultContracts.GetContent(), pickedUriLauncher)

        fragment.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            handleFragmentLifecycle(fragment, owner, event)
        })

        // The fragment's permission-dialog callback is attached only once a view lifecycle exists,
        // via ViewLifecycleObserver.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, ViewLifecycleObserver(fragment, this))
    }

    private fun handleFragmentLifecycle(fragment: Fragment, owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            restoreState(fragment.savedStateRegistry)
        }
    }

    /**
     * Registering the same key twice throws, so this relies on ON_CREATE arriving once per helper;
     * on a fresh start the consumed bundle is null and the fields keep their values.
     */
    private fun restoreState(registry: SavedStateRegistry) {
        registry.registerSavedStateProvider(KEY, this@CropHelper)

        registry.consumeRestoredStateForKey(KEY)?.let {
            cropConfig = it.getParcelable(KEY_CONFIG_CROP)
            pickerConfig = it.getParcelable(KEY_CONFIG_PICKER)
        }
    }

    /**
     * A null Uri means the user backed out of the picker; nothing happens then.
     */
    private fun onImagePicked(uri: Uri?) {
        val config = cropConfig
        if (uri != null && config != null) {
            val context = App.context
            val intent = CropImageActivity.createIntent(context, uri, config)

            cropIntentLauncher?.launch(intent)
        }
    }

    /**
     * Cancelled crops and OK results without a data Uri are ignored, so the callback only ever
     * sees a cropped image.
     */
    private fun onCropResult(result: ActivityResult) {
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            resultCallback?.invoke(uri)
        }
    }

    class ViewLifecycleObserver(
        val fragment: Fragment,
        val helper: CropHelper
    ) : Observer<LifecycleOwner?> {

        override fun onChanged(viewLifecycleOwner: LifecycleOwner?) {
            if (viewLifecycleOwner != null) {
                // 视图生命周期首次可用时, 只注册一次权限回调
                fragment.viewLifecycleOwnerLiveData.removeObserver(this)

                val observer = helper.permissionCallback

                // Attaches the shared permissionCallback, the same object the activity path uses.
                StorageReadPermissionDialog.Launcher.observeInFragment(fragment, observer)
            }
        }
    }

    /**
     * Keys are written only for non-null configs, so a missing key restores as null.
     */
    override fun saveState(): Bundle {
        return Bundle().also {
            cropConfig?.let { config ->
                it.putParcelable(KEY_CONFIG_CROP, config)
            }

            pickerConfig?.let { config ->
                it.putParcelable(KEY_CONFIG_PICKER, config)
            }
        }
    }

    /**
     * Configs are stored before any launcher runs, so a pick or recreation afterwards can still
     * find them; a launch failure shows a toast instead of crashing.
     */
    fun launch(cropConfig: CropConfig, pickerConfig: PickerConfig) {
        this.cropConfig = cropConfig
        this.pickerConfig = pickerConfig

        if (PermissionChecker.hasPermission(App.context, PermissionConfig.READ_IMAGE_PERMISSION)) {
            try {
                albumLauncher?.launch(pickerConfig)
            }
            catch (e: Exception) {
                ToastUtils.instance.showMessage("无法打开相册选图")
                e.printStackTrace()
            }
        }
        else {
            // If the host has been collected, or is neither an AppCompatActivity nor a Fragment,
            // no dialog is shown and the call does nothing.
            when (val owner = lifecycleOwnerRef?.get()) {
                is AppCompatActivity-> StorageReadPermissionDialog.Launcher.showInActivity (owner)
                is Fragment -> StorageReadPermissionDialog.Launcher.showInFragment(owner)
            }
        }
    }
}
