/*
 * A single Handler on the main looper that turns a push payload into navigation. Activities post
 * what 0 with the JSON string as obj. A missing or empty payload, or an empty "action" field,
 * opens HomeContainerActivity; otherwise the action goes to DeepLinkActivity and all of the app's
 * notifications are cancelled.
 */
package app.lanravel.real.push

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

import app.lanravel.real.App
import app.lanravel.real.ui.base.DeepLinkActivity
import app.lanravel.real.ui.home.HomeContainerActivity

import com.alibaba.fastjson.JSON

import kotlin.jvm.JvmStatic

class NotificationHandler private constructor() : Handler(Looper.getMainLooper()) {

    companion object {
        /**
         * Built lazily under a lock, so concurrent first callers get the same instance.
         */
        private val sharedInstance: NotificationHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NotificationHandler()
        }

        @JvmStatic
        fun getInstance(): NotificationHandler = sharedInstance
    }

    override fun handleMessage(msg: Message) {
        val action = msg.what
        val payload = (msg.obj as? String)?.takeIf { it.isNotEmpty() }
        if (payload == null) {
            HomeContainerActivity.start(App.getContext())
            return
        }
        val extras = JSON.parseObject(payload)
        // A payload arriving with any other what value is ignored.
        when (action) {
            0 -> {
                val actionStr = extras.getString("action").orEmpty()
                if (actionStr.isEmpty()) {
                    HomeContainerActivity.start(App.getContext())
                    return
                }
                handleAction(actionStr)
            }
        }
    }

    private fun handleAction(action: String) {
        App.getContext().let {
            DeepLinkActivity.start(it, action)
        }
        (App.getContext().applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
    }
}
