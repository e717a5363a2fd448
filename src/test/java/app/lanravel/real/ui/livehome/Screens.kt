package app.lanravel.real.ui.livehome

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import java.io.File
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** What the hosting and live-tab tests share beside LiveFixtures: screenshots and finding shown views. */
object Screens {
    /** Draws [activity]'s window into target/livehost/[name].png. */
    fun shot(activity: Activity, name: String) = shot(activity.window.decorView, name)

    /** Draws a window's [view] (a dialog's, say) into target/livehost/[name].png. */
    fun shot(view: View, name: String) {
        // Lets the pending frame lay the window out first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/livehost/$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The shown view of [id] under [root] with a size, once there is one. */
    fun <V : View> shown(root: View, id: Int): V {
        var found: V? = null
        waitFor("view ${root.resources.getResourceEntryName(id)} shown", root) {
            found = root.findViewById<V>(id)?.takeIf { it.isShown && it.width > 0 && it.height > 0 }
            found != null
        }
        return found!!
    }

    /** The shown view whose content description is [description]. */
    fun described(root: View, description: String): View? = when {
        !root.isShown -> null
        root.contentDescription == description -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { described(root.getChildAt(it), description) }
        else -> null
    }
}
