/*
 * Shows the result of a question-and-answer round between two users (avatars, score, role labels
 * and the answer list) and lets the viewer share a picture of it. onCreate first parses the extras
 * written by start, then sets up insets and views, then runs prepareAndShare. prepareAndShare
 * deletes any old image, builds an ACTION_SEND intent with a FileProvider URI and fills the
 * horizontal share row with matching installed activities. Tapping an app or the extra item
 * renders the scroll view to imageFile on the IO dispatcher, then starts that app or a system
 * chooser.
 */
package app.lanravel.real.ui.secret.question.share

import app.support.WindowUtils
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.decor.UserProfile
import app.util.ToastUtils
import com.alibaba.fastjson.JSON
import app.image.WebUrlBuilder
import files.FileCleaner
import app.util2.DimensionUtils
import app.support.DeviceUtils
import java.io.File
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.content.ContextCompat
import app.config.CacheDirectories
import questionmodel.QuestionComposite
import app.lanravel.binding.QuestionAnswerBinding
import app.session.UserSession
import answer.AnswerListAdapter
import androidx.core.view.WindowInsetsCompat
import app.share.ShareAdapter
import app.share.ShareAppInfo
import app.share.ShowMoreAdapter
import storage.BitmapSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class QuestionResultShareActivity : BaseActivity(R.layout.activity_question_result_share) {

    /**
     * Set in readIntentExtras, so that must run before prepareAndShare or any share click reads
     * it. The same file is reused by every click during the activity's life.
     */
    private lateinit var imageFile: File

    /**
     * Binds to the first child of the content frame, which exists only because BaseActivity is
     * given the layout id. Its first use comes in setupWindowInsets, after super.onCreate, so the
     * view is in place by then.
     */
    private val binding: QuestionAnswerBinding by lazy(LazyThreadSafetyMode.NONE) {
        val contentView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        QuestionAnswerBinding.bind(contentView)
    }

    private lateinit var questions: List<QuestionComposite>
    private lateinit var questionerUser: UserProfile
    private lateinit var answerUser: UserProfile
    /**
     * Passed only to the answer adapter; the "我问"/"我答" labels come from a separate uuid check in
     * setupViews.
     */
    private var isQuestionerUser: Boolean = false
    private var score: Int = 0

    private val resultAdapter by lazy(LazyThreadSafetyMode.NONE) { AnswerListAdapter() }
    /**
     * A click saves the image first and starts the chosen app only after the flow emits. If saving
     * throws, catch shows a toast and collect never runs, so no app opens.
     */
    private val appListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ShareAdapter().apply {
            itemClickListener = { appInfo ->
                lifecycleScope.launch {
                    createSaveImageFlow()
                        .flowOn(Dispatchers.IO)
                        .catch {
                            ToastUtils.showMessage("图片处理失败")
                        }
                        .collect {
                            launchApp(appInfo)
                        }
                }
            }
        }
    }
    /**
     * Same save-then-act sequence as appListAdapter, but it opens a chooser over a copy of the
     * stored send intent. If shareIntent is still null, nothing is started.
     */
    private val moreAppListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ShowMoreAdapter().apply {
            itemClickListener = {
                lifecycleScope.launch {
                    createSaveImageFlow()
                        .flowOn(Dispatchers.IO)
                        .catch {
                            ToastUtils.showMessage("图片处理失败")
                        }
                        .collect {
                            shareIntent?.let { intent ->
                                val chooserIntent =
                                    Intent.createChooser(Intent(intent), "分享图片")
                                startActivity(chooserIntent)
                            }
                        }
                }
            }
        }
    }

    /**
     * Stays null until the coroutine in prepareAndShare assigns it, so a click that lands earlier
     * does nothing after the save.
     */
    private var shareIntent: Intent? = null

    /**
     * The order matters: setupViews reads the lateinit users and questions, and prepareAndShare
     * needs imageFile, all of which readIntentExtras assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        setupWindowInsets()
        setupViews()
        prepareAndShare()
    }

    private fun setupViews() {
        binding.closeView.setOnClickListener { finish() }

        // 用户头像
        binding.questionerAvatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                questionerUser.avatarUuid,
                DimensionUtils.dpToPxInt(90)
            )
        )
        binding.answerAvatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                answerUser.avatarUuid,
                DimensionUtils.dpToPxInt(90)
            )
        )

        // 用户默契度
        binding.tacitScoreView.text = "$score%"

        // 用户角色
        if (questionerUser.uuid == UserSession.instance.currentUser?.uuid) {
            binding.questionerUserLabel.text = "我问"
            binding.answerUserLabel.text = "TA答"
        } else {
            binding.questionerUserLabel.text = "TA问"
            binding.answerUserLabel.text = "我答"
        }

        // 问答列表
        resultAdapter.setUsers(questionerUser, answerUser, isQuestionerUser)
        resultAdapter.submitList(questions)
        // With change animations off, items that are updated in place do not cross-fade. The safe
        // cast leaves the animator alone if it is not a SimpleItemAnimator.
        val animator = binding.answerRecyclerView.itemAnimator as? SimpleItemAnimator
        animator?.apply {
            supportsChangeAnimations = false
        }
        binding.answerRecyclerView.layoutManager = LinearLayoutManagerFixed(this)
        binding.answerRecyclerView.adapter = resultAdapter

        // 分享应用
        binding.shareRecyclerView.layoutManager =
            LinearLayoutManagerFixed(binding.shareRecyclerView.context, RecyclerView.HORIZONTAL, false)
        // ConcatAdapter puts the app items first and the extra item after them in one row.
        binding.shareRecyclerView.adapter = ConcatAdapter(appListAdapter, moreAppListAdapter)
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(
            window,
            navigationBarColor = ContextCompat.getColor(this, R.color.theme_surface),
            lightStatusBar = false,
            lightNavigationBar = !DeviceUtils.isNightMode(resources)
        )

        // Top padding becomes the status bar height and bottom padding the navigation bar height,
        // while left and right padding stay as they were. This keeps content out from under both
        // bars.
        binding.root.setWindowInsetsListener { _, insets ->
            val topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val paddingTop = topInsets.top
            val paddingBottom = bottomInsets.bottom
            binding.root.setPadding(
                binding.root.paddingLeft,
                paddingTop,
                binding.root.paddingRight,
                paddingBottom
            )
        }
    }

    /**
     * When the file already exists, the flow emits at once and skips drawing, so repeat clicks
     * reuse the first capture. Otherwise it renders and writes a JPEG at quality 100 before
     * emitting. The flow runs on the dispatcher set by the caller's flowOn.
     */
    private fun createSaveImageFlow(): Flow<Unit> = flow {
        if (imageFile.exists()) {
            emit(Unit)
            return@flow
        }

        // captureBitmap throws if the scroll view has no size yet; the caller's catch turns that
        // into the toast.
        val bitmap = captureBitmap()
        BitmapSaver.save(bitmap, Bitmap.CompressFormat.JPEG, 100, imageFile.absolutePath)
        emit(Unit)
    }

    private suspend fun queryShareApps(intent: Intent) {
        flow {
            val packageManager = packageManager
            // Lists every activity that can resolve the send intent. The flowOn below keeps this
            // query and the label and icon loading off the main thread.
            val appList = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA)

            val weChatApps = ArrayList<ShareAppInfo>()
            val tencentQQApps = ArrayList<ShareAppInfo>()

            appList.forEach { resolveInfo ->
                val activityInfo = resolveInfo.activityInfo
                val packageName = activityInfo.packageName
                val className = activityInfo.name
                val appName = resolveInfo.loadLabel(packageManager).toString()
                val appIcon = resolveInfo.loadIcon(packageManager)
                val appInfo = ShareAppInfo(packageName, className, appName, appIcon)

                // Entries with a null or empty package are skipped. Of the rest, only packages
                // matching one of the two prefixes are kept, and all others are dropped.
                if (packageName.isNullOrEmpty()) {
                    return@forEach
                }

                when {
                    packageName.startsWith("com.tencent.mm") ->
                        weChatApps.add(appInfo)

                    packageName.startsWith("com.tencent.mobileqq") ->
                        tencentQQApps.add(appInfo)
                }
            }

            // Groups are ordered by prefix, not by query order. For example, a query that returns
            // [mobileqq, other, mm] yields [mm, mobileqq].
            val shareApps = ArrayList<ShareAppInfo>().apply {
                addAll(weChatApps)
                addAll(tencentQQApps)
            }
            emit(shareApps)
        }.flowOn(Dispatchers.IO)
            .catch {
                binding.loadingView.isVisible = false
                it.printStackTrace()
            }
            .collect(AppListCollector())
    }

    /**
     * Receives the single emitted list on the collecting coroutine, which is the lifecycleScope
     * launched in prepareAndShare.
     */
    private inner class AppListCollector : FlowCollector<List<ShareAppInfo>> {

        override suspend fun emit(value: List<ShareAppInfo>) {
            binding.loadingView.isVisible = false
            // join waits for the job returned by submitList, so the extra item is switched on only
            // after the app items are applied.
            appListAdapter.submitList(value).join()
            moreAppListAdapter.showMore = true
        }
    }

    /**
     * The keys must match those written by start. A missing boolean falls back to false and a
     * missing score to 0.
     */
    private fun readIntentExtras() {
        questions = com.alibaba.fastjson.JSON.parseArray(
            intent.getStringExtra("bundle_list"),
            QuestionComposite::class.java
        )
        questionerUser = JSON.parseObject(
            intent.getStringExtra("BUNDLE_QUESTIONER_USER"),
            UserProfile::class.java
        )
        answerUser = JSON.parseObject(
            intent.getStringExtra("BUNDLE_ANSWER_USER"),
            UserProfile::class.java
        )
        isQuestionerUser = intent.getBooleanExtra("BUNDLE_IS_QUESTIONER_USER", false)
        score = intent.getIntExtra("BUNDLE_SCORE", 0)
        imageFile = CacheDirectories.ExternalCache.ShareCache.getQuestionResultImage()
    }

    private fun prepareAndShare() {
        lifecycleScope.launch {
            // Deleting the old image means the first share click captures this screen rather than
            // an older result.
            FileCleaner.delete(imageFile)

            val shareUri = FileProvider.getUriForFile(
                this@QuestionResultShareActivity,
                "app.lanravel.real.fileprovider",
                imageFile
            )
            // Stops here if the activity's scope was cancelled while the URI was being built.
            ensureActive()
            shareIntent = createShareIntent(shareUri)
            queryShareApps(shareIntent!!)
        }
    }

    private fun launchApp(appInfo: ShareAppInfo) {
        // Returns without doing anything if the intent is not built yet or carries no stream URI.
        val intent = shareIntent ?: return

        val shareUri = intent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM) ?: return

        val targetPackageName = appInfo.pkgName
        // Read access is granted to the chosen package by name, and then the component is set, so
        // the copy goes straight to that activity. Any exception from starting it is printed and
        // not rethrown.
        grantUriPermission(targetPackageName, shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val tempIntent = Intent(intent)
        try {
            tempIntent.setPackage(targetPackageName)
            tempIntent.component = ComponentName(targetPackageName, appInfo.launchClassName)
            startActivity(tempIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun captureBitmap(): Bitmap {
        // The size is the scroll view's own on-screen size, so the bitmap holds what the view
        // draws into that area.
        val contentHeight = binding.scrollView.height
        val contentWidth = binding.scrollView.width
        if (contentWidth <= 0 || contentHeight <= 0) {
            throw IllegalStateException()
        }

        // 高度不小于 4990 像素时使用 RGB_565，否则使用 ARGB_8888
        val bitmap = Bitmap.createBitmap(
            contentWidth,
            contentHeight,
            if (contentHeight < 4990) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        binding.scrollView.draw(canvas)
        return bitmap
    }

    companion object {

        /**
         * FLAG_GRANT_READ_URI_PERMISSION together with the content URI in EXTRA_STREAM lets the
         * receiving app read the image. NEW_TASK is set because the intent may be started outside
         * the activity task.
         */
        fun createShareIntent(shareUri: Uri): Intent {
            return Intent().apply {
                action = Intent.ACTION_SEND
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addCategory(Intent.CATEGORY_DEFAULT)
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, shareUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        /**
         * Serializes the questions and both users to JSON strings under the keys that
         * readIntentExtras parses. The animation-type extra is read by BaseActivity.
         */
        fun start(
            context: Context,
            questions: List<QuestionComposite>,
            questionerUser: UserProfile,
            answerUser: UserProfile,
            isQuestionerUser: Boolean,
            score: Int
        ) {
            val intent = Intent(context, QuestionResultShareActivity::class.java)
            intent.putExtra(
                "BaseActivity.INTENT_ANIMATION_TYPE",
                2
            )
            intent.putExtra(
                "bundle_list",
                JSON.toJSONString(questions)
            )
            intent.putExtra(
                "BUNDLE_QUESTIONER_USER",
                JSON.toJSONString(questionerUser)
            )
            intent.putExtra(
                "BUNDLE_ANSWER_USER",
                JSON.toJSONString(answerUser)
            )
            intent.putExtra(
                "BUNDLE_IS_QUESTIONER_USER",
                isQuestionerUser
            )
            intent.putExtra(
                "BUNDLE_SCORE",
                score
            )
            context.startActivity(intent)
        }
    }
}
