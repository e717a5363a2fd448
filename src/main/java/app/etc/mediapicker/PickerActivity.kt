/*
 * Lets the user pick media from device storage, in single or multi-select mode, and returns the
 * chosen Uri or Uris as the activity result. onCreate builds PickerState from the launching
 * intent, wires views, listeners and view-model collectors, and then checks storage permission,
 * which gates album loading. Choosing an album sets PickerState.currentAlbum and hands this
 * activity, as CursorListener, to the paging adapter; onCursorReceived then queries one page per
 * cursor. Item taps and check toggles go through ItemInteractionListener and MediaPickerViewModel
 * events, and the collectors in observeEvents validate items, update multiSelectedStore and build
 * the result intent. Every setup step reads the lateinit repository, so it must be assigned first.
 */
package app.etc.mediapicker

import android.Manifest
import android.content.ClipData
import android.content.ClipDescription
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import coroutine.CoroutineLauncher
import databinding.MediaPickerBinding
import app.util2.DimensionUtils
import app.support.contextHelper
import app.support.WindowUtils
import footer.CameraHelper
import footer.FooterPagingAdapter
import app.album.picker.MediaPickerAdapter
import recycler.grid.GridSpacingDecoration
import recycler.grid.FullSpanSizeLookup
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import li.etc.mediapicker.preview.MultiPreviewFragment
import li.etc.mediapicker.preview.SelectedPreviewFragment
import li.etc.mediapicker.preview.SinglePreviewFragment
import media.album.MediaItem
import app.paging.CursorListener
import picker.media.PickerState
import app.lanravel.real.R

/**
 * 媒体选择器 Activity —— 负责 View 初始化、事件绑定、权限申请、Fragment 管理。
 *
 * 数据查询逻辑由 [PickerState] 提供。
 */
class PickerActivity : AppCompatActivity(R.layout.mp_activity_picker), CursorListener {

    /**
     * From API 33 on, only READ_MEDIA_IMAGES is requested; older releases use
     * READ_EXTERNAL_STORAGE. The same string is used for the initial check and for the runtime
     * request.
     */
    companion object {
        /** 根据 SDK 版本自适应的存储读取权限字符串。*/
        val STORAGE_PERMISSION =
            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
    }

    // ========== 数据层 ==========

    lateinit var repository: PickerState

    /** cursor 查询协程 job，重新加载首页时取消。*/
    private var loadJob: Job? = null

    // ========== 绑定层 ==========

    // 布局由构造方法传入的 contentLayoutId 填充，这里绑定 content 的第一个子 View
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved lazily on first access, after super.onCreate has inflated the constructor's
        // layout into android.R.id.content. Touching binding before that throws. NONE mode assumes
        // main-thread access only.
        val childAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        MediaPickerBinding.bind(childAt)
    }

    /**
     * The view model acts as the event bus between the grid, the preview fragments and this
     * activity's collectors.
     */
    private val viewModel: MediaPickerViewModel by viewModels()

    // ========== 适配器层 ==========

    private val mediaPagingAdapter = FooterPagingAdapter()

    /**
     * Built at construction time; the listener is an inner class, so its callbacks reach this
     * activity's repository, view model and launchers.
     */
    internal val mediaAdapter: MediaPickerAdapter = MediaPickerAdapter().apply {
        mediaListener = ItemInteractionListener()
    }

    /**
     * A captured photo's Uri goes through the same single-confirm event as a tapped item, so it is
     * returned and the activity finishes.
     */
    private val cameraHelper = CameraHelper(this) { uri -> viewModel.emitSingleConfirm(uri) }

    // ========== 回调 ==========

    /** 系统返回键拦截，用于关闭文件夹面板。*/
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        // The callback is created disabled and only enabled while the album panel is visible (see
        // the end listener below). Otherwise back presses fall through to the default handling.
        override fun handleOnBackPressed() {
            if (binding.mpAlbumPanel.isShowPanel()) binding.mpAlbumPanel.hidePanel()
        }
    }

    // ========== 存储权限申请 ==========

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted == true) {
            // On denial the activity finishes without setting a result, so the caller sees
            // RESULT_CANCELED.
            binding.mpAlbumPanel.loadAlbums(repository.config)
        } else {
            Toast.makeText(this, getText(R.string.mp_storage_permission_denied), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    // ========== 生命周期 ==========

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A failed PickerState construction ends the activity before any setup runs, so nothing
        // reads the unassigned lateinit repository.
        try {
            repository = PickerState(intent)
        } catch (e: Exception) {
            finish()
            return
        }

        // Every setup step reads repository.config. The permission request comes last, so
        // listeners and collectors are in place before album loading can start.
        setupWindowInsets()
        setupBottomControls()
        setupRecyclerView()
        setupMultiSelectBar()
        setupAlbumCallbacks()
        observeEvents()

        // Bound to this activity's lifecycle, so the callback is removed automatically when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        requestStoragePermission()
    }

    /**
     * A null cursor starts a fresh first page, so the running query is cancelled and an old
     * album's results cannot be appended after the new album's. A non-null cursor only replaces
     * the loadJob reference.
     */
    override fun onCursorReceived(cursor: String?) {
        if (cursor == null) loadJob?.cancel()

        loadJob = lifecycleScope.launch {
            try {
                // Each page goes both to the paging adapter for display and to the view model,
                // which gets the same items as an append.
                val newItems = repository.queryMedia(this@PickerActivity, cursor)
                mediaPagingAdapter.loadSuccess(newItems)
                viewModel.emitItemsAppend(newItems)
                // Evaluated after each successful page, so the empty view appears only when the
                // adapter has no items at all.
                binding.mpEmptyView.visibility =
                    if (mediaPagingAdapter.isItemEmpty()) View.VISIBLE else View.GONE
            } catch (e: CancellationException) {
                // Rethrown so that cancellation ends the coroutine as cancelled instead of being
                // reported as a load failure.
                throw e
            } catch (e: Exception) {
                // Any other failure puts the paging adapter into its error state with this
                // message.
                mediaPagingAdapter.loadError("加载失败")
            } finally {
                // This runs on success and failure alike, so the adapter never stays in its loading
                // state. A cancelled load leaves that to the load that replaced it.
                if (isActive) mediaPagingAdapter.finishLoading()
            }
        }
    }

    // ========== 权限申请 ==========

    private fun requestStoragePermission() {
        // If permission is already held, albums load directly. Otherwise a rationale dialog comes
        // first: its button starts the system request, and cancelling it finishes the activity.
        // The dialog has no negative button.
        val checkResult = ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION)
        if (checkResult == PackageManager.PERMISSION_GRANTED) {
            binding.mpAlbumPanel.loadAlbums(repository.config)
        } else {
            AlertDialog.Builder(this)
                .setMessage(getText(R.string.mp_storage_permission_rationale))
                .setPositiveButton(getText(R.string.mp_grant_permission), ::onPermissionDialogConfirm)
                .setOnCancelListener { onPermissionDialogCancel(it) }
                .show()
        }
    }

    /**
     * The unused parameters match DialogInterface.OnClickListener, so the method can be passed as
     * a reference.
     */
    private fun onPermissionDialogConfirm(di: DialogInterface, i: Int) {
        permissionLauncher.launch(STORAGE_PERMISSION)
    }

    private fun onPermissionDialogCancel(di: DialogInterface) {
        finish()
    }

    // ========== RecyclerView 初始化 ==========

    private fun setupRecyclerView() {
        // The thumbnail edge is the screen width minus the gaps between columns, divided by the
        // column count, using integer division. For example, with a 1080px screen, 4 columns and
        // dp6 = 18px: (1080 - 3*18) / 4 = 1026 / 4 = 256.
        val dm = contextHelper()
        val dp6 = DimensionUtils.dpToPxInt(6)
        val spacing = (dm.screenWidth - (repository.config.spanCount - 1) * dp6) / repository.config.spanCount
        repository.thumbSize = spacing

        mediaAdapter.imageSize = spacing

        // The store is shared with the adapter only in multi-select mode; in single mode the
        // adapter never receives it.
        if (repository.config.enableMultiSelect) {
            mediaAdapter.multiSelectedStore = repository.multiSelectedStore
        }

        // The RecyclerView gets the wrapped adapter from the paging adapter, not mediaAdapter
        // itself, so positions and span sizes are computed against the wrapped adapter.
        val wrappedAdapter = mediaPagingAdapter.attachAdapter(mediaAdapter)

        binding.mpRecyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addItemDecoration(
                GridSpacingDecoration(
                    spanCount = repository.config.spanCount,
                    spacing = dp6,
                    includeEdge = true
                )
            )
            adapter = wrappedAdapter

            val gridLayoutManager =
                GridLayoutManager(this@PickerActivity, repository.config.spanCount)
            gridLayoutManager.spanSizeLookup =
                FullSpanSizeLookup(wrappedAdapter, repository.config.spanCount)
            layoutManager = gridLayoutManager
        }
    }

    // ========== 底部栏初始化 ==========

    private fun setupBottomControls() {
        binding.mpToolbar.setNavigationOnClickListener(::onToolbarNavigateClick)

        // 多选模式下配置确认按钮
        binding.mpConfirm.apply {
            // An empty or null configured text falls back to the default confirm string.
            // updateConfirmButtons repeats this rule.
            val confirmText = repository.config.confirmText?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.mp_confirm)
            text = confirmText
            // In multi-select mode the button stays disabled until updateConfirmButtons sees at
            // least one selected item. In single mode it is hidden.
            isEnabled = !repository.config.enableMultiSelect
            visibility = if (repository.config.enableMultiSelect) View.VISIBLE else View.GONE
            setOnClickListener(::onConfirmClick)
        }

        binding.mpAlbumTitle.setOnClickListener(::onCloseAlbumClick)
    }

    private fun onToolbarNavigateClick(view: View) {
        finish()
    }

    private fun onConfirmClick(view: View) {
        viewModel.emitMultiConfirm()
    }

    private fun onCloseAlbumClick(view: View) {
        binding.mpAlbumPanel.togglePanel()
    }

    // ========== 多选预览栏初始化 ==========

    private fun setupMultiSelectBar() {
        // onWindowInsets reads this visibility to decide whether the navigation-bar inset goes on
        // the bar or on the list.
        binding.mpBottomBar.visibility =
            if (repository.config.enableMultiSelect) View.VISIBLE else View.GONE
        binding.mpPreview.setOnClickListener(::onPreviewClick)
    }

    private fun onPreviewClick(view: View) {
        SelectedPreviewFragment.launch(this)
    }

    // ========== 相册选择回调 ==========

    private fun setupAlbumCallbacks() {
        // currentAlbum is assigned before initPage, so the first-page query runs against the newly
        // chosen album. The empty view is hidden until that load decides again.
        binding.mpAlbumPanel.albumClickListener = { album, _ ->
            binding.mpAlbumName.text =
                if (album.isAll) getString(R.string.mp_all_albums) else album.displayName
            binding.mpEmptyView.visibility = View.GONE
            repository.currentAlbum = album
            mediaPagingAdapter.initPage(this@PickerActivity)
        }

        // The arrow rotates when the panel starts to show or hide. The back callback is switched
        // only once the change has finished.
        binding.mpAlbumPanel.albumVisibilityChangedStartListener = { visible ->
            binding.mpAlbumArrow.animate()
                .rotation(if (visible) 180f else 0f)
                .setDuration(200)
                .start()
        }
        binding.mpAlbumPanel.albumVisibilityChangedEndListener = { visible ->
            backPressedCallback.isEnabled = visible
        }
    }

    // ========== 事件观察 ==========

    private fun observeEvents() {
        // Collected while at least CREATED. The single Uri travels as the result intent's data.
        CoroutineLauncher.collect(
            viewModel.singleConfirmEvent,
            this@PickerActivity,
            Lifecycle.State.CREATED, kotlinx.coroutines.flow.FlowCollector { uri: Uri ->
                val result = Intent()
                result.data = uri
                setResult(RESULT_OK, result)
                finish()
            })

        CoroutineLauncher.collect(
            viewModel.multiConfirmEvent,
            this@PickerActivity,
            Lifecycle.State.CREATED, FlowCollector { unit: Unit ->
                val selectedItems = repository.multiSelectedStore.data
                    .map { it.uri }
                // An empty selection produces no result and leaves the activity open.
                if (selectedItems.isEmpty()) return@FlowCollector

                // The first Uri creates the ClipData with a text/uri-list description, and each
                // later Uri is added as a further item. Three selected Uris give one ClipData with
                // three items.
                var clipData: ClipData? = null
                for (uri in selectedItems) {
                    if (clipData == null) {
                        clipData = ClipData(
                            ClipDescription("Picker Multiple Media", arrayOf("text/uri-list")),
                            ClipData.Item(uri)
                        )
                    } else {
                        clipData.addItem(ClipData.Item(uri))
                    }
                }

                val result = Intent()
                // Multiple Uris are returned through clipData; the intent's data field stays
                // unset.
                result.clipData = clipData
                setResult(RESULT_OK, result)
                finish()
            })

        // Next-page requests coming through the view model are forwarded to the paging adapter.
        CoroutineLauncher.collect(
            viewModel.loadNextPageEvent, this@PickerActivity
        ) { unit: Unit ->
            mediaPagingAdapter.loadNextPage()
        }

        // Checks are applied in the same order as in onMediaClick. A rejected item returns early,
        // so the store is unchanged and no confirm event follows, which leaves the adapter's view
        // of that item unchanged.
        CoroutineLauncher.collect(
            viewModel.mediaCheckEvent, this@PickerActivity
        ) { checkData: MediaPickerViewModel.MediaCheckData ->
            // 检查媒体支持
            if (repository.isUnsupported(checkData.item)) {
                AlertDialog.Builder(this@PickerActivity)
                    .setMessage(getString(R.string.mp_unsupported_type, checkData.item.mimeType))
                    .setPositiveButton(R.string.mp_dialog_ok, null)
                    .create().show()
                return@collect
            }

            if (repository.isTooSmall(checkData.item)) {
                Toast.makeText(
                    this@PickerActivity,
                    getString(
                        R.string.mp_image_too_small,
                        repository.config.minWidth,
                        repository.config.minHeight
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return@collect
            }

            // 更新多选库
            if (checkData.checked) {
                repository.multiSelectedStore.add(checkData.item)
            } else {
                repository.multiSelectedStore.remove(checkData.item)
            }
            // Emitted only after the store has changed, so the collector below redraws from the
            // updated selection.
            viewModel.emitMediaCheckConfirm(checkData)
        }

        // 选中确认事件 → 更新适配器 + 确认按钮
        CoroutineLauncher.collect(
            viewModel.mediaCheckConfirmEvent, this@PickerActivity
        ) { checkData: MediaPickerViewModel.MediaCheckData ->
            mediaAdapter.selectItemAt(
                checkData.position,
                repository.multiSelectedStore
            )
            // Refreshes the counts on both the confirm and preview buttons from the store's new
            // size.
            updateConfirmButtons(repository)
        }
    }

    // ========== 窗口 Inset ==========

    private fun setupWindowInsets() {
        // The back-stack listener reapplies the default system-bar setup once every fragment has
        // been popped.
        WindowUtils.setupSystemBars(window)

        // 顶部：toolbar 间隔状态栏高度
        // 底部：列表内容/多选预览栏 间隔导航栏高度
        binding.root.setWindowInsetsListener(::onWindowInsets)

        supportFragmentManager.addOnBackStackChangedListener { restoreWindowInsets() }
    }

    private fun onWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ) {
        // Only the status-bar top inset is applied, as the toolbar's top margin.
        val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        val toolbarParams =
            binding.mpToolbar.layoutParams as ViewGroup.MarginLayoutParams
        toolbarParams.topMargin = systemBarInsets.top
        binding.mpToolbar.layoutParams = toolbarParams

        val bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // With the bottom bar visible, the navigation-bar inset becomes the bar's bottom margin.
        // Otherwise it becomes the list's bottom padding, with 3dp side padding and the top
        // padding kept.
        if (binding.mpBottomBar.visibility == View.VISIBLE) {
            val barParams =
                binding.mpBottomBar.layoutParams as ViewGroup.MarginLayoutParams
            barParams.bottomMargin = bottomInset
            binding.mpBottomBar.layoutParams = barParams
        } else {
            val p = DimensionUtils.dpToPxInt(3)
            binding.mpRecyclerView.setPadding(
                p,
                binding.mpRecyclerView.paddingTop,
                p,
                bottomInset
            )
        }

    }

    /** Fragment 回退栈清空时恢复默认窗口样式。 */
    private fun restoreWindowInsets() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            WindowUtils.setupSystemBars(window)
        }
    }

    // ========== 媒体项交互监听器 ==========

    /**
     * 处理相册中媒体项的点击事件（预览、确认、权限检查）。
     */
    private inner class ItemInteractionListener : MediaPickerAdapter.Listener {

        /**
         * With camera permission and a non-empty camera directory, the camera opens; an empty
         * directory does nothing. Without permission, a rationale dialog offers the request, and
         * dismissing it simply closes the dialog.
         */
        override fun onFooterClick() {
            val cameraPermission = ContextCompat.checkSelfPermission(
                this@PickerActivity,
                Manifest.permission.CAMERA
            )

            if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                val cameraDir = repository.config.enableCameraDirectory
                if (!cameraDir.isNullOrEmpty()) {
                    cameraHelper.openCamera(this@PickerActivity, cameraDir)
                }
            } else {
                AlertDialog.Builder(this@PickerActivity)
                    .setMessage(getText(R.string.mp_camera_permission_rationale))
                    .setPositiveButton(getText(R.string.mp_grant_permission)) { v, which ->
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                    .show()
            }
        }

        /**
         * Checks run in a fixed order: unsupported type, then too small, then multi-select
         * preview, then single preview, then direct confirm. The first match returns.
         */
        override fun onMediaClick(item: MediaItem, position: Int) {
            // 检查类型支持
            if (repository.isUnsupported(item)) {
                AlertDialog.Builder(this@PickerActivity)
                    .setMessage(getString(R.string.mp_unsupported_type, item.mimeType))
                    .setPositiveButton(R.string.mp_dialog_ok, null)
                    .create().show()
                return
            }

            if (repository.isTooSmall(item)){
                Toast.makeText(
                    this@PickerActivity,
                    getString(
                        R.string.mp_image_too_small,
                        repository.config.minWidth,
                        repository.config.minHeight
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // 多选 → 多选预览
            if (repository.config.enableMultiSelect) {
                MultiPreviewFragment.show(this@PickerActivity, position)
                return
            }

            // 单选 + 开启预览 → 单选预览
            if (repository.config.enablePreview) {
                SinglePreviewFragment.launch(this@PickerActivity, item)
                return
            }

            // 单选无预览 → 直接确认
            viewModel.emitSingleConfirm(item.uri)
        }

        /**
         * Toggles are not applied here. They go through the view model so that the validation in
         * the mediaCheck collector runs before the store changes.
         */
        override fun onSelectionChange(checked: Boolean, item: MediaItem, position: Int) {
            viewModel.emitMediaCheck(checked, item, position)
        }
    }

    /**
     * With a selected count of 2 and multiSelectCount 9, the confirm button reads its text
     * followed by "(2/9)" and the preview button reads its label followed by "(2)". At zero, both
     * show plain text and are disabled.
     */
    private fun updateConfirmButtons(repo: PickerState) {
        val selectedCount = repo.multiSelectedStore.size()

        binding.mpConfirm.apply {
            val confirmText = repo.config.confirmText?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.mp_confirm)
            val btnText = buildString {
                append(confirmText)
                if (selectedCount > 0) {
                    append("(")
                    append(selectedCount)
                    append("/")
                    append(repo.config.multiSelectCount)
                    append(")")
                }
            }
            text = btnText
            isEnabled = selectedCount > 0
        }

        binding.mpPreview.isEnabled = selectedCount > 0
        binding.mpPreview.text = buildString {
            append(getString(R.string.mp_preview))
            if (selectedCount > 0) {
                append("(")
                append(selectedCount)
                append(")")
            }
        }
    }

    /**
     * Although declared late, this initializer runs during construction, before onCreate, which
     * registerForActivityResult requires.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), this::onCameraPermissionResult)

    /**
     * A denied camera permission finishes the whole picker, not just the camera action.
     */
    private fun onCameraPermissionResult(isGranted: Boolean?) {
        if (isGranted == true){
            val cameraDir = repository.config.enableCameraDirectory
            if (!cameraDir.isNullOrEmpty()) {
                cameraHelper.openCamera(this@PickerActivity, cameraDir)
            }
        }else{
            Toast.makeText(this, getText(R.string.mp_camera_permission_denied), Toast.LENGTH_SHORT).show()
            finish()
        }
    }


}
