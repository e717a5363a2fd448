/*
 * Loads a user's profile and secret, dropping images and audio whose isPassed is false, then maps
 * the bundle's page type to a starting page index that depends on userSecret, so fetchData should
 * run first.
 */
package app.lanravel.real.ui.secret.detail

import android.os.Bundle
import app.lanravel.real.network.api.ProfileApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import secret.UserSecret
import app.decor.UserProfile

class SecretDetailRepository(bundle: Bundle) {
    val userUuid = requireNotNull(bundle.getString("bundle_uuid"))
    private val pageType = bundle.getString("bundle_type", "type_info")
    lateinit var user: UserProfile
    var userSecret: UserSecret? = null
        private set

    suspend fun fetchData(): Flow<Unit> = flow {
        user = ProfileApi.fetchUser(userUuid).single()
        // Stops before the secret request if the collector was cancelled while the profile loaded.
        currentCoroutineContext().ensureActive()

        // A null secret becomes an empty UserSecret, so userSecret is non-null once this step
        // completes.
        userSecret = ProfileApi.fetchUserSecret(userUuid).map {
            // 过滤相片和语音
            it?.apply {
                images?.removeAll { image -> !image.isPassed }
                privateAudio = privateAudio?.takeIf { it.isPassed }
            }
        }.single() ?: UserSecret()

        emit(Unit)
    }

    fun getInitPageIndex(): Int {
        return when {
            pageType == "type_info" -> 0
            pageType == "type_gallery" && userSecret?.images?.isEmpty() == true -> -1
            pageType == "type_gallery" -> 1
            pageType == "type_audio" && userSecret?.privateAudio == null -> -1
            // Audio follows the info page and every image, so 3 images give index 4.
            pageType == "type_audio" -> (userSecret?.images?.count() ?: 0) + 1
            else -> -1
        }
    }
}
