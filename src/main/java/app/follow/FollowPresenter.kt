/*
 * Drives a follow button for one user profile. setFollowState cancels any pending request and
 * renders the given profile through bindUser. loadFollowState toggles the follow relation for the
 * stored profile in the lifecycle's coroutine scope: it tracks the click, disables the view until
 * the request completes, shows network errors as a toast, then rebinds and publishes the returned
 * profile. currentUser is the shared state, so loadFollowState does nothing until a profile has
 * been bound.
 */
package app.follow

import android.view.View
import app.decor.UserProfile
import app.events.UserRecordEvents
import app.flow.catchNetworkWithCallback
import app.session.UserSession
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.tools.track.TrackData
import app.util.ToastUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import track.UserFollowTracker
import track.copyTrackData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class FollowPresenter(val view: FollowView<UserProfile>) : FollowTarget<UserProfile?> {

    private var currentUser: UserProfile? = null
    private var followingCallback: (() -> Unit)? = null
    private var trackData: TrackData? = null

    private var followJob: Job? = null

    fun loadFollowState(lifecycle: Lifecycle) {
        val user = currentUser ?: return
        // Cancelling the earlier toggle first stops two requests from both binding their results.
        followJob?.cancel()

        // A null isFollowing returns without a request, though any earlier job was already
        // cancelled above.
        val isFollowing = user.isFollowing ?: return
        followJob = lifecycle.coroutineScope.launch {
            val targetUuid = user.uuid

            if (isFollowing) UserFollowTracker.trackUnfollowClick(targetUuid, trackData)
            else UserFollowTracker.trackFollowClick(targetUuid, trackData)

            // 切换关注状态
            UserApi.toggleFollowing(targetUuid, isFollowing)
                .flowOn(Dispatchers.IO)
                .onStart { view.setEnabled(false) }
                .onCompletion { view.setEnabled(true) }
                .catchNetworkWithCallback { msg -> ToastUtils.showMessage(msg) }.collect {
                    bindUser(it)
                    UserRecordEvents.publish(it)

                    // The callback fires only when the returned profile reports following, not
                    // after an unfollow.
                    if (it.isFollowing == true) {
                        followingCallback?.invoke()
                    }
                }
        }
    }

    private fun bindUser(newUser: UserProfile?) {
        currentUser = newUser

        val loginUser = UserSession.getInstance().currentUser
        when {
            // The signed-in user's own profile hides the button, and a missing session or profile
            // shows the unavailable state.
            loginUser != null && newUser != null -> when (newUser.uuid) {
                loginUser.uuid -> view.hideFollowButton()
                else -> {
                    view.setVisibility(View.VISIBLE)
                    when (newUser.isFollowing) {
                        // Only true shows following; false and null both show not following.
                        true -> view.showFollowing()
                        else -> view.showNotFollowing()
                    }
                }
            }

            else -> {
                view.setVisibility(View.VISIBLE)
                view.showUnavailable()
            }
        }
    }

    override fun setFollowingCallback(callback: (() -> Unit)?) {
        followingCallback = callback
    }

    override fun setTrackData(trackData: TrackData) {
        this.trackData = trackData.copyTrackData()
    }

    override fun setFollowState(data: UserProfile?) {
        // Cancelling first stops an in-flight toggle from later overwriting the state bound here.
        followJob?.cancel()
        bindUser(data)
    }
}
