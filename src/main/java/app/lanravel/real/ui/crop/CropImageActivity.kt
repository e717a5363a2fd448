/*
 * Lets the user crop and rotate an image passed in by Uri, then returns the saved JPEG as a file
 * Uri in the activity result. onCreate reads the Uri and CropConfig from the Intent and resolves
 * the output file before loading begins. The lateinit cropConfig and cropFile are then read by the
 * load, focus and save paths. Loading and saving follow the same shape: work runs on
 * Dispatchers.IO, a loading dialog whose back action finishes the screen is shown on start, and it
 * is dismissed on success or error.
 */
package app.lanravel.real.ui.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import coroutine.CoroutineLauncher
import app.crop.CropConfig
import app.lanravel.binding.ImageCropBinding
import fg.LoadingDialogFragment
import app.config.CacheDirectories
import app.bitmap.flow.BitmapFlows
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import storage.BitmapSaver
import app.support.WindowUtils
import app.util.ToastUtils
import androidx.core.view.WindowInsetsCompat
import java.io.File

class CropImageActivity : BaseActivity(R.layout.activity_crop_image) {

    companion object {
        /**
         * The source Uri goes in the Intent data and the config under the same key that onCreate
         * reads back.
         */
        fun createIntent(context: Context, inputUri: Uri, config: CropConfig): Intent {
            return Intent(context, CropImageActivity::class.java)
                .setData(inputUri)
                .putExtra("INTENT_CROP_CONFIG", config)
        }
    }

    /**
     * Binds to the first child of the content frame, which is the layout given to the BaseActivity
     * constructor. It throws if nothing has been inflated there yet. The lazy holder does no
     * locking.
     */
    private val binding: ImageCropBinding by lazy(LazyThreadSafetyMode.NONE) {
        val rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        ImageCropBinding.bind(rootView)
    }

    private lateinit var cropConfig: CropConfig
    private lateinit var cropFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSystemBars()

        // Reading the config inside the try sends a missing config and a missing Uri to the same
        // toast and finish. The return skips the listeners and leaves cropFile unset.
        val imageUri = try {
            val data = intent.data
            cropConfig = requireNotNull(intent.getParcelableExtra<CropConfig>("INTENT_CROP_CONFIG"))
            data ?: throw Exception("imageUri null")
        } catch (e: Exception) {
            ToastUtils.showResToast(R.string.crop_uri_null)
            finish()
            return
        }

        binding.cancelView.setOnClickListener {
            finish()
        }
        binding.rotateView.setOnClickListener {
            rotateImage()
        }
        binding.doneView.setOnClickListener {
            saveCroppedImage()
        }

        // A null or empty outputPath falls back to a fresh file from the external image cache.
        cropFile = cropConfig.outputPath.let {
            if (it.isNullOrEmpty()) {
                CacheDirectories.ExternalCache.ImageCache.getNewCrop()
            } else {
                File(it)
            }
        }
        loadImage(imageUri)
    }

    private fun setupSystemBars() {
        WindowUtils.setupSystemBars(window, Color.BLACK, Color.BLACK, false)
        // Pads the root view so its content stays clear of the top and bottom bars
        val applyInsetsPadding = { view: View, windowInsets: WindowInsetsCompat ->
            val top = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val bottom = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
        }
        binding.root.setWindowInsetsListener(applyInsetsPadding)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // The isInitialized guard covers the case where onCreate finished early before cropConfig
        // was set. The ratio is reapplied on every focus gain. For example, 4 and 3 lock the frame
        // to 4:3, while a 0 in either field leaves it free.
        if (hasFocus && ::cropConfig.isInitialized) {
            if (cropConfig.aspectRatioX == 0 || cropConfig.aspectRatioY == 0) {
                binding.cropView.setFixedAspectRatio(false)
            } else {
                binding.cropView.setAspectRatio(cropConfig.aspectRatioX, cropConfig.aspectRatioY)
            }
        }
    }

    fun loadImage(uri: Uri) {
        CoroutineLauncher.launch(this) {
            BitmapFlows.loadFlow(this@CropImageActivity, uri)
                .flowOn(Dispatchers.IO)
                .onStart {
                    LoadingDialogFragment.create()
                        .withLoadingBackListener {
                            finish()
                        }
                        .show2(supportFragmentManager)
                }
                .catch {
                    it.printStackTrace()
                    LoadingDialogFragment.dismiss(supportFragmentManager)
                    ToastUtils.showResToast(R.string.crop_uri_null)
                    finish()
                }
                .collect {
                    LoadingDialogFragment.dismiss(supportFragmentManager)
                    // A minWidth of 0 turns this check off. The comparison is inclusive, so with
                    // minWidth 200 a bitmap exactly 200 px wide is rejected and the screen closes.
                    if (cropConfig.minWidth > 0 && it.width <= cropConfig.minWidth) {
                        ToastUtils.showResToast(R.string.crop_load_bitmap_small)
                        finish()
                    } else {
                        binding.cropView.setImageBitmap(it)
                    }
                }
        }
    }

    fun rotateImage() {
        binding.cropView.rotateImage(90)
    }

    fun saveCroppedImage() {
        // A null crop from the view ends here with an error toast, and the screen stays open.
        val bitmap = binding.cropView.croppedImage
        if (bitmap == null) {
            ToastUtils.showResToast(R.string.crop_save_bitmap_error)
            return
        }
        val bitmapWidth = bitmap.width
        // This is the same inclusive width check as on load. The message shows the required
        // minimum and the actual crop width.
        if (cropConfig.minWidth > 0 && bitmapWidth <= cropConfig.minWidth) {
            ToastUtils.showMessage(App.context.getString(R.string.crop_save_bitmap_small_format, cropConfig.minWidth, bitmapWidth))
            return
        }
        lifecycleScope.launch {
            flow {
                // The crop is scaled against maxWidth, and the second value of the returned pair
                // is discarded. Each ensureActive stops the work if the scope was cancelled, for
                // example after a back press finished the activity, so no file is written or
                // emitted.
                val (scaledBitmap, _) = BitmapFlows.scaleFlow(bitmap, cropConfig.maxWidth).single()
                currentCoroutineContext().ensureActive()
                // The bitmap is written as JPEG at quality 90 to cropFile. A null return makes the
                // !! throw, which the catch below turns into the save-error toast.
                val file = BitmapSaver.save(scaledBitmap, Bitmap.CompressFormat.JPEG, 90, cropFile.absolutePath)
                currentCoroutineContext().ensureActive()
                emit(file!!)
            }
                .flowOn(Dispatchers.IO)
                .onStart {
                    LoadingDialogFragment.create()
                        .withLoadingBackListener {
                            finish()
                        }
                        .show2(supportFragmentManager)
                }
                .catch {
                    // After a save error the dialog is dismissed but the screen stays open, so the
                    // user can retry.
                    it.printStackTrace()
                    LoadingDialogFragment.dismiss(supportFragmentManager)
                    ToastUtils.showResToast(R.string.crop_save_bitmap_error)
                }
                .collect {
                    LoadingDialogFragment.dismiss(supportFragmentManager)
                    // The caller receives a file Uri pointing at cropFile.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        data = Uri.fromFile(it)
                    })
                    finish()
                }
        }
    }
}
