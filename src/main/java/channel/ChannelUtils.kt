package channel

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {

    /**
     * The distribution channel named by the manifest's UMENG_CHANNEL meta-data, or null when the
     * build names none.
     */
    @JvmStatic
    fun getChannel(context: Context): String? = try {
        context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("UMENG_CHANNEL")?.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
