/*
 * Builds an ExoPlayer whose media source factory reads through DefaultDataSource over the given
 * context. Container parsing uses a custom ExtractorsFactory, so progressive media is tried only
 * against the Matroska, MP4 and fragmented MP4 extractors.
 */
package app.player

import android.content.Context
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.mkv.MatroskaExtractor
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Mp4Extractor

/**
 * 负责创建预配置的 [ExoPlayer] 实例。
 * 使用基于应用上下文的数据源工厂与自定义的提取器集合构建媒体源工厂。
 */
object PlayerFactory {

    fun createPlayer(appContext: Context): ExoPlayer {
        val dataSourceFactory = DefaultDataSource.Factory(appContext)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, ExtractorProvider())
        return ExoPlayer.Builder(appContext)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
    }

    class ExtractorProvider : ExtractorsFactory {
        /**
         * Each call builds new instances, so no extractor object is shared between loads.
         */
        private fun extract(): Array<Extractor> = arrayOf(
            MatroskaExtractor(),
            Mp4Extractor(),
            FragmentedMp4Extractor(),
        )

        override fun createExtractors(): Array<Extractor> = extract()
    }
}
