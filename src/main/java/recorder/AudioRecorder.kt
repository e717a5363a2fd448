package recorder

import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import java.io.File
import kotlin.math.log10

/**
 * Records audio into a file with the platform MediaRecorder, one recording at a time. The
 * listener hears onStart once recording runs; stop() hands the file on through onFileReady
 * (onCancelled when nothing usable was recorded) and then reports onStopped. A recording that
 * reaches the configured maximum duration stops the same way.
 */
class AudioRecorder {

    class Config(
        val audioSource: Int,
        val outputFormat: Int,
        val bitRate: Int,
        val sampleRate: Int,
        val maxDuration: Int,
    ) {
        class Builder {
            private var audioSource = MediaRecorder.AudioSource.MIC
            private var outputFormat = MediaRecorder.OutputFormat.MPEG_4
            private var bitRate = 96000
            private var sampleRate = 44100
            private var maxDuration = 0

            fun setAudioSource(source: Int) = apply { audioSource = source }
            fun setOutputFormat(format: Int) = apply { outputFormat = format }
            fun setBitRate(rate: Int) = apply { bitRate = rate }
            fun setSampleRate(rate: Int) = apply { sampleRate = rate }

            /** In milliseconds; 0 records without a limit. */
            fun setMaxDuration(durationMs: Int) = apply { maxDuration = durationMs }

            fun build() = Config(audioSource, outputFormat, bitRate, sampleRate, maxDuration)
        }
    }

    interface Listener {
        fun onStart() {}
        fun onStopped() {}
        fun onCancelled() {}
        fun onError(error: Int) {}
        fun onFileReady(file: File) {}
        fun onVolumeChanged(volume: Double) {}
    }

    private var listener: Listener? = null
    private var mediaRecorder: MediaRecorder? = null
    private var outputFile: File? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Loudness of the running recording in decibels (20·log10 of the peak amplitude since the
     * last read), 0 while nothing is recorded.
     */
    val currentVolume: Double
        get() {
            val amplitude = runCatching { mediaRecorder?.maxAmplitude ?: 0 }.getOrDefault(0)
            return if (amplitude > 1) 20 * log10(amplitude.toDouble()) else 0.0
        }

    /**
     * Starts recording into [file]; a recording still running is dropped first. A recorder that
     * cannot start reports onError.
     */
    fun start(config: Config, file: File) {
        release()
        file.parentFile?.mkdirs()
        @Suppress("DEPRECATION")
        val recorder = MediaRecorder()
        mediaRecorder = recorder
        outputFile = file
        try {
            recorder.setAudioSource(config.audioSource)
            recorder.setOutputFormat(config.outputFormat)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setAudioEncodingBitRate(config.bitRate)
            recorder.setAudioSamplingRate(config.sampleRate)
            if (config.maxDuration > 0) recorder.setMaxDuration(config.maxDuration)
            recorder.setOutputFile(file.absolutePath)
            recorder.setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stop()
            }
            recorder.setOnErrorListener { _, what, _ -> fail(what) }
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            fail(ERROR_START)
            return
        }
        listener?.onStart()
    }

    /**
     * Ends the recording: the file goes to onFileReady, or, when the recorder had nothing to
     * write (stopped right after starting), it is deleted and onCancelled is called. Does nothing
     * while idle.
     */
    fun stop() {
        val recorder = mediaRecorder ?: return
        val file = outputFile
        mediaRecorder = null
        outputFile = null
        val stopped = runCatching { recorder.stop() }.isSuccess
        recorder.release()
        if (stopped && file != null) {
            listener?.onFileReady(file)
        } else {
            file?.delete()
            listener?.onCancelled()
        }
        listener?.onStopped()
    }

    /**
     * Frees the recorder without any callback; a running recording is dropped.
     */
    fun release() {
        val recorder = mediaRecorder ?: return
        mediaRecorder = null
        runCatching { recorder.stop() }
        recorder.release()
        outputFile?.delete()
        outputFile = null
    }

    private fun fail(error: Int) {
        mediaRecorder?.release()
        mediaRecorder = null
        outputFile?.delete()
        outputFile = null
        listener?.onError(error)
    }

    companion object {
        private const val ERROR_START = -1

        /**
         * Length of the audio file at [path] in milliseconds, or -1 when it cannot be read.
         */
        @JvmStatic
        fun getDuration(path: String): Long {
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: -1L
            } catch (e: Exception) {
                -1L
            } finally {
                runCatching { retriever.release() }
            }
        }
    }
}
