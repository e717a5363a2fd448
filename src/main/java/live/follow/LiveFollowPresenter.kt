/*
 * Presenter for a live user's follow button, which toggles the follow state through LiveApi and
 * renders the result on a FollowView. setFollowState must supply a user first, because
 * startFollowSync does nothing while currentUser is null. Each response passes through renderUser,
 * which replaces currentUser, redraws the view and is published to UserEvents. followJob holds the
 * one in-flight request; both a new sync and an external setFollowState cancel it first.
 */
package live.follow

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.decor.UserProfile
import app.events.UserEvents
import app.flow.catchNetworkWithCallback
import app.follow.FollowTarget
import app.follow.FollowView
import app.session.UserSession
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.tools.track.TrackData
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import track.LiveTracker

class LiveFollowPresenter(val view: FollowView<UserProfile?>) : FollowTarget<UserProfile?> {

    /**
     * The running follow request; it is cancelled before a new one starts or before an external
     * state is rendered, so a stale response cannot overwrite newer data.
     */
    private var followJob: Job? = null
    private var currentUser: UserProfile? = null
    /**
     * Stored by setTrackData(String) and passed to the tracker for each follow or unfollow click.
     */
    private var trackId: String? = null
    private var followingCallback: (() -> Unit)? = null

    fun startFollowSync(lifecycle: Lifecycle) {
        // With no user yet there is nothing to toggle, so the call is a no-op.
        val user = currentUser ?: return
        followJob?.cancel()

        // A null flag counts as not following, so a click on an unknown state is tracked as a
        // follow click.
        val follow = user.isLiveFollowing ?: false

        followJob = lifecycle.coroutineScope.launch {
            val liveUuid = user.uuid
            if (follow) {
                LiveTracker.trackLiveUserUnfollowClick(liveUuid, trackId)
            } else {
                LiveTracker.trackLiveUserFollowClick(liveUuid, trackId)
            }
            // The button stays disabled while the request runs; onCompletion re-enables it on
            // success, error or cancellation.
            view.setEnabled(false)
            // The flag sent is the state before the click, not a new target value.
            LiveApi.setLiveFollow(liveUuid, follow)
                .flowOn(Dispatchers.IO)
                .onCompletion { view.setEnabled(true) }
                .catchNetworkWithCallback(callback = {
                    ToastUtils.showMessage(it)
                })
                .collect {
                    renderUser(it)
                    UserEvents.publish(it)
                    // The callback fires only when the returned user is now followed, not after an
                    // unfollow.
                    if (it.isLiveFollowing == true) {
                        followingCallback?.invoke()
                    }
                }
        }
    }

    private fun renderUser(newUser: UserProfile?) {
        currentUser = newUser
        val sessionUser = UserSession.getInstance().currentUser
        // Without a signed-in user or a returned profile, the view is shown in its unavailable
        // state.
        if (sessionUser == null || newUser == null) {
            view.setVisibility(View.VISIBLE)
            view.showUnavailable()
            return
        }

        // For the user's own profile the button is hidden, and visibility is left untouched.
        if (newUser.uuid == sessionUser.uuid) {
            view.hideFollowButton()
            return
        }

        view.setVisibility(View.VISIBLE)
        renderFollowState(newUser.isLiveFollower, newUser.isLiveFollowing)
    }

    fun renderFollowState(isFollowedBy: Boolean?, isFollowing: Boolean?) {
        if (isFollowedBy == null || isFollowing == null) {
            view.showUnavailable()
            return
        }
        // Mutual follow resets the view; following alone shows following; any other combination,
        // such as followed-by only, shows not-following.
        if (isFollowedBy && isFollowing) {
            view.resetState()
        } else if (isFollowing) {
            view.showFollowing()
        } else {
            view.showNotFollowing()
        }
    }

    fun setTrackData(liveUuid: String?) {
        this.trackId = liveUuid
    }

    override fun setFollowState(data: UserProfile?) {
        // An external update wins over any pending toggle.
        followJob?.cancel()
        renderUser(data)
    }

    /**
     * This overload ignores its argument; the tracking id comes only from the String overload.
     */
    override fun setTrackData(trackData: TrackData) {
    }

    override fun setFollowingCallback(callback: (() -> Unit)?) {
        followingCallback = callback
    }

}
