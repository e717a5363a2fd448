/*
 * Lets a user build a grid of photos during registration by picking and cropping them one at a
 * time, reordering them by drag and then uploading them to the profile. onCreate loads the
 * starting images from saved state or the session user, restoreImages puts them into the adapter
 * once the view exists, and a saved-state provider writes them back out. Grid taps and long-press
 * menu actions all go through pickImage, whose isEditCover flag decides whether the cropped result
 * replaces position 0 or is appended. Submitting saves the images, updates the profile with the
 * result, refreshes the session user and advances the shared view model; skipping advances without
 * uploading.
 */
package app.lanravel.real.ui.account.register.gallery

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed

import com.alibaba.fastjson.JSON

import databinding.GalleryBinding

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

import image.EditableImage
import image.ImageStore
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.model.user.request.UserEditableParams
import app.lanravel.real.ui.crop.CropImageLauncher
import util.DensityUtils
import app.session.UserSession
import flows.exceptionHandle
import viewmodel.GalleryViewModel
import base.BaseFragment
import gallery.ImageAdapter
import gallery.ImageDragCallback
import decoration.SpacingItemDecoration
import crop.CropConfig
import picker.PickerConfig
import menu.MenuAction
import menu.MenuDialog
import menu.withActions
import app.support.viewBinding
import dialog.LoadingDialog
import app.util.ToastUtils

class RegisterGalleryFragment : BaseFragment(R.layout.fragment_register_gallery) {

    private val binding: GalleryBinding by viewBinding(GalleryBinding::bind)

    private val viewModel by activityViewModels<GalleryViewModel>()


    /**
     * Starting images, set only in onCreate and read once by restoreImages; stays null when there
     * is neither saved state nor a session user with images.
     */
    private var editableImages: List<EditableImage>? = null

    /**
     * Null when the device reports no vibrator, so the drag feedback calls below are skipped
     * through ?.
     */
    private val vibrator by lazy(LazyThreadSafetyMode.NONE) {
        (requireActivity().applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
            .takeIf { it.hasVibrator() }
    }

    /**
     * Held on the fragment rather than the view, so the same adapter, listener and drag helper are
     * reused when the view is recreated.
     */
    private val imageAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ImageAdapter().also { adapter ->
            adapter.setCallback(ImageActionListener())
        }
    }

    private val dragHelper by lazy(LazyThreadSafetyMode.NONE) {
        ItemTouchHelper(ImageDragCallback(imageAdapter))
    }

    private inner class TapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap anywhere on the grid opens the picker only while fewer than six items are
            // shown; at six it is consumed and does nothing.
            if (imageAdapter.itemCount < 6) {
                pickImage()
            }

            return true
        }
    }

    /**
     * Returning true makes the root consume every touch that no child handled, so it does not fall
     * through to what lies behind this fragment.
     */
    private fun consumeTouch(v: View, event: MotionEvent): Boolean = true

    private fun onBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Skip moves on without saving or uploading any images.
     */
    private fun onClearClick(view: View) {
        viewModel.nextStep()
    }

    private fun onSubmitClick(view: View) {
        submitImages()
    }

    private fun onGestureTouch(detector: GestureDetector, view: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // Returning false lets the RecyclerView keep handling the same event, so drag and long
        // press still work while the detector only watches for single taps.
        return false
    }

    /**
     * Images go in as a JSON string only when there are any; the cover flag is always written, so
     * a pending cover replacement survives recreation while the picker is open.
     */
    private fun buildSavedState() = Bundle().apply {
        val data = imageAdapter.getEditables()
        if (data.isNotEmpty())
            putString(BUNDLE_JSON, JSON.toJSONString(data))

        putBoolean(BUNDLE_IS_EDIT_COVER, isEditCover)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置保存状态回调
        savedStateRegistry.registerSavedStateProvider("RegisterGalleryFragment.PROVIDER_SAVED_CONFIG") {
            buildSavedState()
        }

        // 获取数据
        val bundle = savedStateRegistry.consumeRestoredStateForKey("RegisterGalleryFragment.PROVIDER_SAVED_CONFIG")
        val data = bundle?.getString(BUNDLE_JSON)

        // Saved JSON wins over the session user. Because an empty grid is never saved, a grid the
        // user emptied is refilled from the session user's images after recreation.
        editableImages = data?.let {
            // 从保存的状态中恢复
            JSON.parseArray(it, EditableImage::class.java)
        } ?: UserSession.instance.currentUser?.images
            // 从当前用户中恢复
            ?.map { EditableImage.fromUuid(it.uuid) }

        isEditCover = bundle?.getBoolean(BUNDLE_IS_EDIT_COVER) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // super inflates the layout given to the constructor; the listener is added only if a view
        // was returned.
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            // 拦截根布局的触摸事件
            setOnTouchListener(::consumeTouch)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 监听器
        setupListeners()

        // recyclerView
        setupRecycler()

        // 图片的还原
        restoreImages()
    }

    private fun setupListeners() {
        // Gesture Detector
        val detector = GestureDetector(binding.recyclerView.context, TapListener())
        binding.recyclerView.setOnTouchListener { v1, event -> onGestureTouch(detector, v1, event) }

        // 标题
        binding.toolbar.setNavigationOnClickListener(::onBackClick)

        // 跳过按钮
        binding.skipView.setOnClickListener(::onClearClick)

        // 提交按钮
        binding.submitView.setOnClickListener(::onSubmitClick)
    }

    private fun setupRecycler() {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManagerFixed(requireContext(), 3)
            // 关闭条目变更动画
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = imageAdapter
            addItemDecoration(SpacingItemDecoration.Builder()
                .setSpacing(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10))
                .build())
            dragHelper.attachToRecyclerView(this)
        }
    }

    private fun restoreImages() {
        // 还原已保存的图片
        if (editableImages.isNullOrEmpty().not()) {
            imageAdapter.setEditables(editableImages!!)
        }

        updateSubmitState()
    }

    private fun updateSubmitState() {
        // Submit is enabled only while the adapter holds at least one image.
        binding.submitView.isEnabled = imageAdapter.isEmpty().not()
    }

    /**
     * Called with the cropped image's uri. When a cover replacement is pending and the grid has
     * items, slot 0 is replaced and the coroutine waits for it: with 3 images the count stays 3.
     * Otherwise, even in cover mode with an empty grid, the image is appended.
     */
    private val cropLauncher =
        CropImageLauncher(this) { uri ->
            viewLifecycleOwner.lifecycleScope.launch {
                val editableImage = EditableImage.fromUri(uri)
                if (isEditCover && imageAdapter.isEmpty().not()) {
                    imageAdapter.replaceItem(editableImage, 0).join()
                } else {
                    imageAdapter.addImage(editableImage)
                }

                updateSubmitState()
            }
        }

    /**
     * Set by pickImage before launching and kept in saved state, because the crop result may
     * arrive after the fragment is recreated.
     */
    private var isEditCover = false

    /**
     * Defaults to appending; every pick is cropped to a 3:4 ratio with a max size of 1440.
     */
    private fun pickImage(isCover: Boolean = false) {
        isEditCover = isCover
        cropLauncher.launch(
            CropConfig.Builder()
                .setAspectRatio(3, 4)
                .setMaxSize(1440)
                .build()
            , PickerConfig.createDefault()
        )
    }


    private val imageStore by lazy(LazyThreadSafetyMode.NONE) {
        ImageStore("user_images")
    }

    private fun submitImages() {
        val editables = imageAdapter.getEditables()
        // Nothing to upload, so no loading dialog is shown.
        if (editables.isEmpty()) {
            return
        }

        LoadingDialog.newInstance().show(parentFragmentManager)

        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on IO through flowOn, in strict order: save the images, upload the resulting
            // ids, then fetch the user and store it in the session. Cancellation is checked
            // between the network steps.
            flow {
                // 先进行图片的保存
                val result = imageStore.saveImages(editables)
                // 检测协程是否被取消
                currentCoroutineContext().ensureActive()
                // An empty save result counts as a failure and reaches exceptionHandle like any
                // other error.
                if (result.isEmpty()) {
                    throw NullPointerException("照片上传结果空")
                }

                // 执行用户更新
                UserApi.updateProfile(UserEditableParams().apply {
                    // result is sent under the image_uuids key.
                    put("image_uuids", result)
                }).single()

                // 检测协程是否被取消
                currentCoroutineContext().ensureActive()

                // 获取用户对象数据，并将更新后的用户数据保存到本地
                UserApi.fetchCurrentUser().single().run {
                    // 更新本地用户数据
                    UserSession.instance.saveUser(this)
                }

                // The single Unit tells the collector that the whole chain finished without
                // throwing.
                emit(Unit)
            }
                .flowOn(Dispatchers.IO)
                .exceptionHandle {
                    // On any failure the dialog is closed and the error shown, and the step does
                    // not advance.
                    LoadingDialog.dismiss(parentFragmentManager)
                    ToastUtils.show(it)
                }
                .collect {
                    LoadingDialog.dismiss(parentFragmentManager)
                    // The step advances only after the session user has been refreshed.
                    viewModel.nextStep()
                }
        }
    }


    private inner class ImageActionListener : ImageAdapter.ImageAdapterListener {
        override fun onImageRemove(image: EditableImage) {
            imageAdapter.removeImage(image)
        }

        override fun onDragStart(isCover: Boolean, image: EditableImage, itemView: RecyclerView.ViewHolder) {
            // The cover cannot be dragged and gives no vibration.
            if (isCover) return

            dragHelper.startDrag(itemView)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 100 ms at amplitude 2, on a 1–255 scale.
                vibrator?.vibrate(VibrationEffect.createOneShot(100, 2))
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(100)
            }
        }

        override fun onImageLongPress(
            isCover: Boolean,
            image: EditableImage,
        ) {
            val actions = mutableListOf<MenuAction>()

            // The cover offers change cover and, below six items, append; other items offer append
            // below six and delete. So the menu never offers delete for the cover.
            if (isCover) {
                actions += MenuAction(
                    App.getContext().getString(R.string.gallery_change_cover),
                ) {
                    pickImage(isCover = true)
                }

                if (imageAdapter.itemCount < 6) {
                    actions += MenuAction(
                        App.getContext().getString(R.string.gallery_append),
                    ) {
                        pickImage()
                    }
                }
            } else {
                if (imageAdapter.itemCount < 6) {
                    actions += MenuAction(
                        App.getContext().getString(R.string.gallery_append),
                    ) {
                        pickImage()
                    }
                }

                actions += MenuAction(
                    App.getContext().getString(R.string.delete),
                ) {
                    onImageRemove(image)
                }
            }

            MenuDialog.Builder(requireActivity()).withActions(actions).show()
        }
    }


    companion object {
        /**
         * Keys inside the bundle that the saved-state provider registered in onCreate writes and
         * reads.
         */
        private const val BUNDLE_JSON = "bundle_json"
        private const val BUNDLE_IS_EDIT_COVER = "bundle_is_edit_cover"
    }

}
