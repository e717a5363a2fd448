/*
 * Keeps a draft of the signed-in user's profile edits: changed fields go into editableParams, and
 * each property getter falls back to the currentUser snapshot when the draft lacks that key.
 * initFromRegistry must run before anything else, because it sets currentUser, registers this
 * object as a saved-state provider and restores the draft fields, gallery list and cover flag that
 * saveState writes. editedUser merges the draft over the snapshot into a new UserProfile.
 * submitEdit uploads changed images, sends the draft, then reloads the user into UserSession.
 */
package profile.edit

import android.os.Bundle
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.model.user.request.UserEditableParams
import app.lanravel.real.network.api.UserApi
import com.alibaba.fastjson.JSON
import gallery.ImageAdapter
import geo.GeoLocation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import app.session.UserSession
import androidx.savedstate.SavedStateRegistry
import upload.ImageItem
import upload.ImageUploader
import app.decor.UserProfile

/**
 * 用户编辑资料数据存储仓库
 *
 * 可变数据统一写入 [UserEditableParams]，[editedUser] 构建编辑后的 UserProfile。
 */
class SelfInfoEditRepository : SavedStateRegistry.SavedStateProvider {

    // ============ 持久化 ============

    /** 用户可编辑参数（变更量） */
    private val editableParams = UserEditableParams()

    /** 用户图片上传 */
    private val userImageStore = ImageUploader("user_images")

    // ============ 运行时状态 ============

    /** 当前用户（已补全 internalAdcode），通过 initFromRegistry 初始化，后续只读 */
    private lateinit var currentUser: UserProfile

    /** 图片列表 adapter */
    val galleryAdapter by lazy(LazyThreadSafetyMode.NONE) { ImageAdapter() }

    /** 是否以当前选中图为封面 */
    var isPickAsCover = false

    // ============ StateProvider ============

    override fun saveState(): Bundle {
        // Draft keys are written only when there is content, so on restore a missing key reads as
        // null and initFromRegistry falls back to the server data.
        val bundle = Bundle()

        if (!editableParams.isEmpty()) {
            bundle.putString(BUNDLE_JSON, editableParams.toJSONString())
        }

        if (!galleryAdapter.isEmpty()) {
            // The gallery is stored as a JSON array of ImageItem, which initFromRegistry reads
            // back with parseArray.
            val uuids = JSON.toJSONString(galleryAdapter.currentItems())
            bundle.putString(BUNDLE_IMAGE, uuids)
        }

        // The cover flag is always written, even when false.
        bundle.putBoolean(BUNDLE_IS_EDIT_COVER, isPickAsCover)

        return bundle
    }

    // ============ 初始化 ============

    /** 从 SavedStateRegistry 注册并从恢复状态初始化 */
    fun initFromRegistry(registry: SavedStateRegistry) {
        // requireNotNull throws IllegalArgumentException when no user is signed in, so this screen
        // needs a session.
        val user = requireNotNull(UserSession.getInstance().currentUser)
        // Copies the adcode onto the location so editedUser can later read it from
        // location.internalAdcode.
        user.location?.apply { internalAdcode = user.adcode }
        currentUser = user

        // Registering the same key twice on one registry throws, so call this once per registry;
        // consuming returns null when nothing was saved and clears the entry afterwards.
        registry.registerSavedStateProvider(PROVIDER_KEY, this)
        val restored = registry.consumeRestoredStateForKey(PROVIDER_KEY)

        // 恢复 changed params
        val json = restored?.getString(BUNDLE_JSON)
        // Merges the restored JSON object into the draft, keeping the same keys the setters use.
        json?.let { JSON.parseObject(it) }?.let { editableParams.putAll(it) }

        // 恢复图片列表：已保存草稿 > 服务器已有图片
        val bundleImage = restored?.getString(BUNDLE_IMAGE)
        val savedImages = bundleImage?.let { JSON.parseArray(it, ImageItem::class.java) }
        // A saved list wins over server images; an emptied gallery was never saved, so after a
        // restore it shows the server images again.
        val displayList = savedImages
            ?: currentUser.images?.map { ImageItem.fromUuid(it.uuid) }

        // Defaults to false both when there is no restored bundle and when the key is absent.
        isPickAsCover = restored?.getBoolean(BUNDLE_IS_EDIT_COVER) ?: false
        galleryAdapter.submitList(displayList ?: emptyList())
    }

    // ============ 只读视图 ============

    /** 用户名，未修改时取当前用户的值；空值不写入 */
    var name: String? get() = editableParams.getString("name") ?: currentUser.name ; set(it) { if (it.isNullOrEmpty()) return; editableParams["name"] = it!! }
    /** 显示用性别文本 */
    fun getGender(): String = App.context.getString(if (currentUser.gender == "male") R.string.male else R.string.female)
    /** 邀请码（实人ID） */
    fun getInviteCode(): String = currentUser.realId.orEmpty()

    /** 可变属性：非 null 时写入 editableParams */
    var birthday: Long? get() = editableParams.getLong("birthday") ?: currentUser.birthday ; set(it) { it?.let { editableParams["birthday"] = it } }
    /** 所在地：非 null 时写入 editableParams */
    var location: GeoLocation? get() = editableParams.getLocation("location") ?: currentUser.location ; set(it) { it?.let { editableParams["location"] = it } }
    /** 个人描述 */
    var description: String? get() = if (editableParams.containsKey("description")) editableParams.getString("description") else currentUser.description ; set(it) { editableParams["description"] = it }
    /** 学校 */
    var school: String? get() = if (editableParams.containsKey("school")) editableParams.getString("school") else currentUser.school ; set(it) { editableParams["school"] = it }
    /** 行业领域 */
    var industry: String? get() = if (editableParams.containsKey("industry")) editableParams.getString("industry") else currentUser.industry ; set(it) { editableParams["industry"] = it }
    /** 在职职位 */
    var jobPosition: String? get() = if (editableParams.containsKey("position")) editableParams.getString("position") else currentUser.jobPosition ; set(it) { editableParams["position"] = it }
    /** 身高 */
    var height: Int? get() = if (editableParams.containsKey("height")) editableParams.getInteger("height") else currentUser.height ; set(it) { editableParams["height"] = it }
    /** 性取向 */
    var sexualOrientation: String? get() = if (editableParams.containsKey("sexual_orientation")) editableParams.getString("sexual_orientation") else currentUser.sexualOrientation ; set(it) { editableParams["sexual_orientation"] = it }

    // ============ 提交 ============

    /**
     * 构建编辑后的用户信息。
     */
    val editedUser: UserProfile get() = UserProfile().apply {
        // 身份
        uuid = currentUser.uuid
        realId = currentUser.realId

        // 基本信息
        previewImages = galleryAdapter.currentItems()
        // Reads through the getter, so a name set to null or empty never clears the old name.
        name = this@SelfInfoEditRepository.name
        gender = currentUser.gender

        // 可编辑属性
        birthday = this@SelfInfoEditRepository.birthday
        location = this@SelfInfoEditRepository.location
        // A newly picked location without internalAdcode keeps the old adcode.
        adcode = location?.internalAdcode ?: currentUser.adcode
        description = this@SelfInfoEditRepository.description
        school = this@SelfInfoEditRepository.school
        industry = this@SelfInfoEditRepository.industry
        jobPosition = this@SelfInfoEditRepository.jobPosition
        height = this@SelfInfoEditRepository.height
        sexualOrientation = this@SelfInfoEditRepository.sexualOrientation
    }

    /**
     * 是否有修改（基本信息 + 图片）
     */
    val hasEditableValue: Boolean
        get() = !editableParams.isEmpty() || hasImageChanges

    /** 按顺序拼接的图片 uuid 与当前用户的图片不同; a picked image, not uploaded yet, has no uuid and counts by its uri */
    private val hasImageChanges: Boolean
        get() = currentUser.images.joinToString("") { it.uuid } != galleryAdapter.currentItems().joinToString("") { it.uuid ?: it.localUriString }

    /**
     * 提交资料修改到服务端；图片有变化时先交给 [ImageUploader] 上传。
     * 随后重新拉取 profile 并本地更新，emit(Unit) 即表示本地数据已刷新。
     */
    suspend fun submitEdit(): Flow<Unit> = flow {
        // Works on a copy, so adding image_uuids never touches the draft and a failed submit
        // leaves it intact.
        val params = UserEditableParams().apply {
            putAll(editableParams)
        }
        // Order matters: server images a,b against gallery b,a give "ab" and "ba", so a reorder
        // alone triggers an upload.
        if (hasImageChanges) {
            params["image_uuids"] = userImageStore.uploadAll(galleryAdapter.currentItems())
            // Stops before updating the user if the collector was cancelled during the upload.
            currentCoroutineContext().ensureActive()
        }
        // single() throws if the API flow emits nothing or more than one value; errors reach the
        // collector and nothing is emitted.
        UserApi.updateUser(params).single()

        currentCoroutineContext().ensureActive()
        // 重新拉取资料并刷新本地 session
        val updated = UserApi.getLoginUserInfo().single()
        // The session gets the server's copy, not editedUser.
        UserSession.getInstance().saveUser(updated)
        // Emitted once, only after the session holds the reloaded user.
        emit(Unit)
    }

    /**
     * PROVIDER_KEY must be unique in the registry; the bundle keys are shared by saveState and
     * initFromRegistry.
     */
    companion object {
        private const val PROVIDER_KEY = "SelfInfoEditRepository.provider_saved"
        private const val BUNDLE_IS_EDIT_COVER = "bundle_is_edit_cover"
        private const val BUNDLE_JSON = "bundle_json"
        private const val BUNDLE_IMAGE = "bundle_image"
    }
}
