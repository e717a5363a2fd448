/*
 * Collects the name, gender and optional avatar a newly registered user must provide, then submits
 * them to complete registration. Shared state lives in userInfo, a JSON map that the name watcher,
 * the gender buttons and the crop callback write into, and that updateSubmitState reads to enable
 * the next button. The map is saved and restored as a JSON string through the saved-state
 * registry. On submit, an optional avatar upload, the profile update, a user refresh and a
 * live-room lookup run in order on the IO dispatcher, and the activity finishes with RESULT_OK.
 * Backing out instead sends the user to landing, logging out, or to home, depending on the session
 * flags.
 */
package app.lanravel.real.ui.account.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import analytics.screen.ScreenName
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.ResourceApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.crop.CropHelper
import app.lanravel.real.ui.home.HomeContainerActivity
import app.bitmap.flow.BitmapFlows
import app.config.CacheDirectories
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.crop.CropConfig
import databinding.ActivityRegisterInfoBinding
import fg.LoadingDialogFragment
import app.util2.DimensionUtils
import app.drawable.RadialBackgroundDrawable
import app.flow.catchNetworkWithCallback
import media.Image
import app.badge2.ImageTypeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import live.model.LiveRoom
import image.LocalImageBean
import storage.BitmapSaver
import app.support.DeviceUtils
import app.support.WindowUtils
import app.util.ToastUtils
import track.LiveTracker
import app.session.UserSession
import li.etc.skycommons.os.ViewBindingResInvoker
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

@ScreenName(screenName = "RegisterInfo")
class RegisterInfoActivity :
    BaseActivity(R.layout.activity_register_info) {
    companion object {
        /**
         * CLEAR_TOP with SINGLE_TOP reuses an existing instance of this screen in the task,
         * clearing activities above it, instead of stacking a second one.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RegisterInfoActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(
                    "BaseActivity.INTENT_ANIMATION_TYPE",
                    5
                )
            }
        }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE, ViewBindingResInvoker(this, ActivityRegisterInfoBinding::bind))
    /**
     * The crop result is both shown and stored (updateValue true), so a picked avatar becomes part
     * of the submitted data.
     */
    private val cropper = CropHelper(this) { setAvatar(it, true) }
    /**
     * Local uri of the cropped avatar; null means no avatar, which is allowed because submit only
     * requires name and gender.
     */
    private var avatarUri: Uri? = null
    /**
     * Assigned in restoreState, which onCreate runs before any listener or populateFields can read
     * it.
     */
    private lateinit var userInfo: UserRegisterEditable

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Leaving while the session is missing, or still flagged as needing mobile or profile
            // info, logs out and returns to landing, so a half-registered account is not left
            // signed in; otherwise the user goes home.
            if (!UserSession.instance.isLoggedIn() || UserSession.instance.registerMobileRequired || UserSession.instance.registerUserInfoRequired) {
                //用户退出登录
                UserSession.instance.logout()
                LandingActivity.start(this@RegisterInfoActivity)
            } else {
                HomeContainerActivity.start(this@RegisterInfoActivity)
            }
            // Removing the callback before finishing stops any further back press from running
            // this routing again.
            remove()
            finish()
        }
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        binding.root.setWindowInsetsListener { view, insets ->
            val statusBar = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
            val insetsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Example: with the keyboard open at 900px, the bottom padding becomes 900 so the next
            // button stays above it; when the keyboard is closed, the IME inset is 0 and the
            // navigation bar height is used.
            val typeMaskIme = insets.getInsets(WindowInsetsCompat.Type.ime())

            // 软键盘弹出时以其高度为底部留白，否则用导航栏高度
            view.updatePadding(
                top = statusBar.top,
                bottom = if (typeMaskIme.bottom > 0) typeMaskIme.bottom else insetsBottom.bottom
            )
        }
    }

    /**
     * A null uri clears the view with Uri.EMPTY; updateValue false lets populateFields redraw a
     * restored uri without treating it as a new edit.
     */
    private fun setAvatar(uri: Uri?, updateValue: Boolean) {
        if (uri == null) {
            binding.ivAvatar.setImageURI(Uri.EMPTY, this)
        } else {
            // Decodes at 84x112 dp, the same 3:4 ratio the crop enforces, so a 1440px-wide crop is
            // not decoded at full size for the preview.
            binding.ivAvatar.setImageRequest(
                ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(
                    ResizeOptions(
                        DimensionUtils.dpToPxInt(84),
                        DimensionUtils.dpToPxInt(112)
                    )
                ).build()
            )
        }
        if (updateValue) {
            //保存值
            avatarUri = uri
            updateSubmitState()
        }
    }

    /**
     * The button is enabled only when both name and gender are non-empty; the avatar does not
     * count. Blank names are removed from the map, so whitespace-only input keeps it disabled.
     */
    private fun updateSubmitState() {
        val name = userInfo.getString("name")
        val gender = userInfo.getString("gender")
        binding.nextBtn.isEnabled = !name.isNullOrEmpty() && !gender.isNullOrEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
        setupWindowInsets()
        // Must precede setupViews and populateFields, whose listeners and setText read and write
        // userInfo; populateFields comes last so setText fires the name watcher, which fills the
        // counter and the button state.
        restoreState()
        setupViews()
        populateFields()
    }

    private fun restoreState() {
        // The provider runs only when state is saved, after userInfo is assigned below, so it can
        // be registered first.
        savedStateRegistry.registerSavedStateProvider("RegisterInfoActivity.PROVIDER_SAVED_CONFIG") {
            Bundle().apply {
                avatarUri?.let { putParcelable("BUNDLE_URI", it) }
                putString("bundle_json", userInfo.toJSONString())
            }
        }
        userInfo = UserRegisterEditable()
        // Returns null on a fresh start, leaving userInfo empty and avatarUri null; it is called
        // after super.onCreate, once the registry has been restored.
        val bundle = savedStateRegistry.consumeRestoredStateForKey("RegisterInfoActivity.PROVIDER_SAVED_CONFIG")
        avatarUri = bundle?.getParcelable("BUNDLE_URI")
        val json = bundle?.getString("bundle_json")
        val user = if (bundle != null && json != null) {
            JSON.parseObject(json)
        } else {
            null
        }
        // Example: a saved {"name":"Ann","gender":"female"} is merged back, so both fields and the
        // enabled button reappear after recreation.
        user?.let { userInfo.putAll(it) }
    }

    private fun setupViews() {
        //背景
        val backgroundColor =
            ContextCompat.getColor(this, R.color.neutral1_secondary_daynight)
        binding.root.background = RadialBackgroundDrawable(resources, backgroundColor)
        //返回
        binding.back.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        //头像
        binding.ivAvatar.setOnClickListener {
            // Crops to 3:4 at up to 1440px wide; the result comes back through cropper's callback.
            cropper.launch(
                CropConfig.CropConfigBuilder().withAspectRatio(3, 4).withMaxWidth(1440)
                    .build(),
                ImageTypeProvider.buildImageType()
            )
        }

        //文案
        val normalColor = ContextCompat.getColor(this, R.color.fade_black_40_daynight)
        val accentColor = ContextCompat.getColor(this, R.color.on_accent3_daynight)
        binding.avatarHint.text = buildSpannedString {
            color(normalColor) { append("请上传") }
            color(accentColor) { append("真实头像") }
            color(normalColor) { append("，用你的魅力吸引更多关注吧~") }
        }

        binding.nameEditView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: "  Ann " stores "Ann" and shows "3/10"; the counter reflects the
                // trimmed length, and the 10 is not enforced here.
                val name = s?.trim()?.toString() ?: ""
                if (name.isNotEmpty()) {
                    userInfo.put("name", name)
                } else {
                    // Removing the key rather than storing an empty string makes both submit's
                    // null check and updateSubmitState treat the name as missing.
                    userInfo.remove("name")
                }
                binding.nicknameCount.text = "${name.length}/10"
                updateSubmitState()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Only these clicks store a gender; restoring passes false so it does not rewrite the map.
        binding.male.setOnClickListener { setGender("male", true) }

        binding.female.setOnClickListener { setGender("female", true) }

        binding.nextBtn.setOnClickListener { submit() }
    }

    private fun submit() {
        //检查数据合法性
        val uri = avatarUri
        val required = listOf("name", "gender")
        // Same requirement as the button state; absent keys read as null here.
        if (required.any { userInfo.get(it) == null }) {
            return
        }

        // Dismissed on both the success and error paths below.
        LoadingDialogFragment.create().show2(supportFragmentManager)
        lifecycleScope.launch {
            flow<LiveRoom?> {
                if (uri != null) {



                    // Uploaded before the profile update so its uuid can go out as image_uuids in
                    // the same request; a failure here aborts the whole chain.
                    val image = createUploadFlow(uri).single()
                    userInfo.put("image_uuids", listOf(image.uuid))
                }

                //请求可能在序列化时被取消
                currentCoroutineContext().ensureActive()

                UserApi.updateUserRegister(
                    UserRegisterEditable.serialize(userInfo)
                ).single()
                //获取了用户信息 保存并后续不再提示
                val user = UserApi.getLoginUserInfo().single()
                UserSession.instance.saveUser(user)
                // Cleared only after the update and refresh succeed, so backing out later routes
                // home instead of logging out.
                UserSession.instance.registerUserInfoRequired = false
                var liveRoom: LiveRoom? = null
                // A failed live-room lookup is only logged; registration still counts as done and
                // null is emitted.
                kotlin.runCatching {
                    liveRoom = LiveApi.getCurrentLive().single()?.live
                }.onFailure {
                    it.printStackTrace()
                }
                emit(liveRoom)
            }.flowOn(Dispatchers.IO).catchNetworkWithCallback { msg ->
                LoadingDialogFragment.dismiss(supportFragmentManager)
                // On error the dialog closes and the message is shown, leaving the screen open so
                // the user can submit again.
                ToastUtils.instance.showMessage(msg)
            }.collect {
                LoadingDialogFragment.dismiss(supportFragmentManager)
                it?.let { liveRoom ->
                    LiveTracker.trackNewUserLiveGuide(liveRoom.uuid, liveRoom.userUuid)
                }
                // Carries bundle_live_uuid only when a live room was found; the caller receives
                // RESULT_OK either way.
                val result = Intent().apply {
                    it?.let { liveRoom ->
                        putExtra("bundle_live_uuid", liveRoom.uuid)
                    }
                }
                this@RegisterInfoActivity.setResult(Activity.RESULT_OK, result)
                finish()
            }
        }
    }

    /**
     * Decodes the uri, rewrites it as a JPEG at quality 100 into a fresh upload path in the cache,
     * then uploads it under "user_images", emitting one Image.
     */
    private suspend fun createUploadFlow(uri: Uri): Flow<Image> = flow {
        val bitmapFlow = BitmapFlows.loadFlow(App.context, uri)
        val bitmap = bitmapFlow.single()
        val newUpload =
            CacheDirectories.ExternalCache.ImageCache.getNewUpload().absolutePath
        val file = BitmapSaver.save(bitmap, Bitmap.CompressFormat.JPEG, 100, newUpload)
        //可能请求被取消
        currentCoroutineContext().ensureActive()
        // Width and height come from the decoded bitmap written to that file.
        val localImageBean = LocalImageBean(file.absolutePath, bitmap.width, bitmap.height)
        val image = ResourceApi.uploadImage(localImageBean, "user_images").single()
        emit(image)
    }

    private fun populateFields() {
        setAvatar(avatarUri, false)
        binding.nameEditView.setText(userInfo.getString("name") ?: "")
        setGender(userInfo.getString("gender"), false)
    }

    /**
     * Only "male" and "female" select a button; any other value, including a null restored gender,
     * clears both.
     */
    private fun setGender(gender: String?, updateValue: Boolean) {
        if (gender == "male") {
            binding.male.isSelected = true
            binding.female.isSelected = false
        } else if (gender == "female") {
            binding.male.isSelected = false
            binding.female.isSelected = true
        } else {
            binding.male.isSelected = false
            binding.female.isSelected = false
        }
        if (updateValue) {
            userInfo.put("gender", gender)
            updateSubmitState()
        }
    }

    /**
     * A plain JSON map of registration fields, so keys such as image_uuids can sit beside name and
     * gender.
     */
    class UserRegisterEditable : JSONObject() {
        companion object {

            private val BASIC_KEY_SET = setOf(
                "name",
                "gender"
            )

            /**
             * Works on a copy, then throws if name or gender is present with a null value; absent
             * keys pass this check. WriteMapNullValue keeps any other null-valued entries in the
             * output as null.
             */
            fun serialize(editable: UserRegisterEditable): String {
                val rawEditable = UserRegisterEditable().apply {
                    putAll(editable)
                }
                rawEditable.entries.forEach {
                    if (BASIC_KEY_SET.contains(it.key) && it.value == null) {
                        throw NullPointerException("KEY ${it.key} 值不能为空！")
                    }
                }
                return JSON.toJSONString(rawEditable, SerializerFeature.WriteMapNullValue)
            }
        }
    }
}
