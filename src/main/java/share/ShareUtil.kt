package share

import android.app.Activity
import android.content.Intent

object ShareUtil {

    /**
     * Hands plain text to the system share sheet.
     */
    fun shareText(activity: Activity, text: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(shareIntent, "分享"))
    }
}
