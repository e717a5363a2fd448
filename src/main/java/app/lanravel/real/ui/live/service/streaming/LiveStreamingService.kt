/*
 * Runs a foreground service that keeps a live voice session alive behind an ongoing notification.
 * The companion's start() launches it with the live uuid, and onStartCommand uses that uuid to
 * repost the notification with a tap action that opens LiveActivity. stop() emits on a shared flow
 * that the collector started in onCreate turns into stopSelf(). onDestroy cancels that collector.
 */
package app.lanravel.real.ui.live.service.streaming

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.PendingIntentCompat
import androidx.core.content.ContextCompat
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.live.LiveActivity
import coroutine.UiScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.push.PushManager

class LiveStreamingService : Service() {

    private var job: Job? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun ensureNotificationChannel() {
        // Notification channels only exist from API 26, so older devices post the notification
        // without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return
        // An existing channel is left as it is, so the channel is created once and never
        // overwritten.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return
        val channel =
            NotificationChannel(
                CHANNEL_ID,
                "语音互动",
                NotificationManager.IMPORTANCE_DEFAULT,
            )
        nm.createNotificationChannel(channel)
    }

    private fun buildNotification(uuid: String? = null): Notification {
        ensureNotificationChannel()
        // A null or empty uuid yields no pending intent, so tapping the notification does nothing.
        // The notification built in onCreate is always of this kind.
        val pendingIntent =
            uuid?.takeIf { it.isNotEmpty() }?.run {
                PendingIntentCompat.getActivity(
                    this@LiveStreamingService,
                    NOTIFICATION_ID,
                    LiveActivity.createIntent(this@LiveStreamingService, this, null),
                    PendingIntent.FLAG_UPDATE_CURRENT,
                    false,
                )
            }
        return NotificationCompat.Builder(this, CHANNEL_ID).apply {
            setContentTitle(App.context.getString(R.string.app_name))
            setContentText("语音服务运行中")
            setOngoing(true)
            setSmallIcon(R.drawable.mipush_small_notification)
            setCategory("call")
            pendingIntent?.let { setContentIntent(it) }
        }.build()
    }

    override fun onCreate() {
        super.onCreate()
        job = UiScope.launch {
            stopSignal.collect {
                stopSelf()
            }
        }
        // From API 29 the foreground service type is passed explicitly as media playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NOTIFICATION_ID,
                buildNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
            )
        } else {
            startForeground(NOTIFICATION_ID, buildNotification())
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val uuid = intent?.getStringExtra("bundle_uuid")
        // Posting under the same NOTIFICATION_ID replaces the foreground notification from
        // onCreate with one that carries the uuid's tap intent.
        val notification = buildNotification(uuid)
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
            .let { it as? NotificationManager }
            ?.notify(NOTIFICATION_ID, notification)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Cancelling the collector stops later stop signals from reaching a destroyed service.
        job?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 2001
        private const val CHANNEL_ID = "RTC Service"

        // Emitted by stop(); a running service stops itself when it receives a value.
        private val stopSignal = MutableSharedFlow<Unit>()

        fun start(liveUuid: String) {
            // When PushManager reports push as not allowed, no service is started.
            if (!PushManager.getInstance(App.context).isAllowPush) return
            // Any exception from starting the service is only printed, so the caller is never told
            // that the start failed.
            try {
                ContextCompat.startForegroundService(
                    App.context,
                    Intent(App.context, LiveStreamingService::class.java).apply {
                        putExtra("bundle_uuid", liveUuid)
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun stop() {
            // emit suspends, so it is launched. The flow has no replay, so a signal sent while no
            // service is collecting is dropped.
            UiScope.launch {
                stopSignal.emit(Unit)
            }
        }
    }
}
