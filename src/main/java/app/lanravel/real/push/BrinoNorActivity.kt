/*
 * Forwards the intent's "message" extra to NotificationHandler as a what-0 message and closes at
 * once; a missing or empty message just finishes.
 */
package app.lanravel.real.push

import android.app.Activity
import android.os.Bundle

class BrinoNorActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var message: String? = null
        // Any exception while reading extras leaves message null, which ends in finish.
        try {
            val intent = intent
            val bundle = intent.extras
            message = bundle?.getString("message")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (message.isNullOrEmpty()) {
            finish()
            return
        }
        NotificationHandler.getInstance().apply {
            this.sendMessage(obtainMessage(0, message))
        }
        finish()
    }
}
