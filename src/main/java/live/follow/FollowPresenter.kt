/*
 * Drives a live room's follow button. It keeps the current room and shows its follow state through
 * the view. On a tap it sends a toggle request; success flips the local flag, redraws the button,
 * publishes the room and may run the follow callback. toggleFollow does nothing until updateRoom
 * or setFollowState supplies a room.
 */
package live.follow

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.follow.FollowTarget
import app.follow.FollowView
import app.events.RoomEvents
import app.flow.catchNetworkWithCallback
import app.room.Room
import app.session.UserSession
import app.lanravel.real.network.api.LiveRoomApi
import app.lanravel.real.tools.track.TrackData
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import track.LiveTracker

class FollowPresenter(val view: FollowView<Room?>) : FollowTarget<Room?> {


    private var liveUuid:String?=null
    private var room: Room? = null
    private var followCallback:(()->Unit)?=null


    /**
     * Cancels any earlier toggle job so only the latest request's result is applied. The job runs
     * in the lifecycle's scope.
     */
    fun toggleFollow(lifecycle: Lifecycle) {
        room?.let { room ->
            followJob?.cancel()

            // State before the toggle; decides both the tracking event and the request
            val isFollowing=room.isFollowing
            followJob=lifecycle.coroutineScope.launch{
                if(isFollowing){
                    LiveTracker.trackLiveRoomUnfollowClick(room.uuid,liveUuid)
                }else{
                    LiveTracker.trackLiveRoomFollowClick(room.uuid,liveUuid)
                }

                // The view is disabled for the length of the request. onCompletion re-enables it
                // whether the flow succeeds, fails or is cancelled.
                view.setEnabled(false)
                LiveRoomApi.toggleRoomFollowing(room.uuid,isFollowing)
                    .flowOn(Dispatchers.IO)
                    .onCompletion {
                        view.setEnabled(true)
                    }
                    .catchNetworkWithCallback{
                        ToastUtils.showMessage(it)
                    }
                    .collect {
                        // The flag flips only when a response is emitted. For example, false
                        // becomes true, which then runs followCallback.
                        room.isFollowing=!room.isFollowing
                        updateRoom(room)
                        RoomEvents.publish(room)
                        if (room.isFollowing){
                            followCallback?.invoke()
                        }
                    }

            }
        }
    }
    private var followJob: Job? = null
    fun updateRoom(newRoom: Room?) {
        room = newRoom
        // Both branches make the view visible. Without a logged-in user or a room, it shows the
        // unavailable state.
        if(UserSession.instance.currentUser!=null&& newRoom!=null){
            view.setVisibility(View.VISIBLE)
            updateFollowButton(newRoom.isFollowing)
        }else{
            view.setVisibility(View.VISIBLE)
            view.showUnavailable()
        }
    }

    fun updateFollowButton(isLiveFollowing:Boolean){

        if (isLiveFollowing){
            view.showFollowing()
        }else{
            view.showNotFollowing()
        }

    }

    override fun setFollowingCallback(callback: (() -> Unit)?) {
        followCallback=callback
    }

    override fun setTrackData(trackData: TrackData) {
    }

    override fun setFollowState(data: Room?) {
        // Cancelling first stops a pending toggle from flipping the newly supplied room.
        followJob?.cancel()
        updateRoom(data)

    }

    /**
     * Stored for the follow and unfollow tracking calls in toggleFollow.
     */
    fun setTrackData(liveUuid:String?) {
        this.liveUuid=liveUuid
    }
}
