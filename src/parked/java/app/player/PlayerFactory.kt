package app.player

import android.content.Context
import androidx.media3.common.y0_2
import androidx.media3.exoplayer.source.n_2
import d3.e_2
import f3.g_2
import f3.k_2
import m2.s_2
import m2.y_2
import x1.h_2
import z1.w_2

/**
 * 负责创建预配置的 [y0_2] 实例。
 * 使用基于应用上下文的数据源工厂与自定义的提取器集合构建媒体源工厂。
 */
object PlayerFactory {

    fun createPlayer(appContext: Context): y0_2 {
        val dataSourceFactory = h_2.a_2(appContext)
        val mediaSourceFactory = n_2.b_2(dataSourceFactory, ExtractorProvider())
        return w_2.b_2(appContext)
            .J(mediaSourceFactory)
            .r()
    }

    /**
     * Returns a new array of the three extractors on every call, so separate callers never share
     * extractor instances.
     */
    class ExtractorProvider : y_2 {
        private fun extract(): Array<s_2> = arrayOf(
            e_2(),
            k_2(),
            g_2(),
        )

        override fun a(): Array<s_2> = extract()
    }
}
