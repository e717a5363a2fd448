/*
 * When run, records an app install and then reports pending send-chat entries.
 */
package tasks.userflow

import track.DeviceTracker
import track.SendChatTracker

class ReleaseTask : Runnable {
    override fun run() {
        DeviceTracker.trackAppInstall()
        SendChatTracker.reportPendingSendChats()
    }
}
