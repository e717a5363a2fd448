/*
 * Forwards the intent's "message" extra, possibly null, to NotificationHandler and finishes; a
 * null message makes the handler open the home screen.
 */
package app.lanravel.real.push

import android.app.Activity
import android.os.Bundle

class OppoActionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val message = extras?.getString("message")
        NotificationHandler.getInstance().apply {
            this.sendMessage(obtainMessage(0, message))
        }
        finish()
    }

}
