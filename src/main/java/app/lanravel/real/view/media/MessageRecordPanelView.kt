package app.lanravel.real.view.media

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.config.CacheDirectories
import app.lanravel.real.R
import recorder.AudioRecorder
import java.io.File

/**
 * The voice panel of the chat send bar and of the quick-chat audio page: hold the button to record,
 * release to finish, slide off the button to cancel. A finished recording of at least
 * [MIN_DURATION_MS] goes to [RecordPanelCallback.onRecordFinished] with its file path and duration
 * in ms; a shorter one is deleted. The panel starts hidden; [show] opens it and
 * [changeVisibility] hides it again (stopping any recording).
 */
class MessageRecordPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Every member has an empty default, so a screen overrides only what it needs.
     */
    interface RecordPanelCallback {
        fun onRecordStart() {}
        fun onRecordCancelled() {}
        fun onRecordLocked() {}
        fun onRecordFinished(filePath: String, duration: Long) {}
        fun onRecordError() {}
        fun onPanelOpened() {}
        fun onPanelClosed() {}
    }

    var callback: RecordPanelCallback? = null

    private val recorder = AudioRecorder()

    private val recordConfig = AudioRecorder.Config.Builder().apply {
        setAudioSource(MediaRecorder.AudioSource.MIC)
        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        setBitRate(96000)
        setSampleRate(48000)
        setMaxDuration(MAX_DURATION_MS)
    }.build()

    private val actionView: AppCompatImageView
    private val statusView: TextView

    /** 0 idle, 1 pressed (recorder starting), 2 recording. */
    private var recordState = 0

    /** True once the finger left the button during this press: the release then cancels. */
    private var leftButton = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_audio_record_panel, this, true)
        actionView = view.findViewById(R.id.apv_action_view)
        statusView = view.findViewById(R.id.apv_record_status_view)
        // The preview buttons of the secret recorder are not used here: a chat recording is sent
        // when the button is released.
        view.findViewById<View>(R.id.apv_record_cancel_view).visibility = View.GONE
        view.findViewById<View>(R.id.apv_record_complete_view).visibility = View.GONE
        recorder.setListener(RecordCallback())
        visibility = View.GONE
        updateViewForState(0)
    }

    /** Opens the panel. */
    fun show() {
        if (visibility == View.VISIBLE) return
        visibility = View.VISIBLE
        callback?.onPanelOpened()
    }

    /**
     * Sets the panel's visibility; hiding it stops a running recording (which is then dropped)
     * and reports the panel as closed.
     */
    fun changeVisibility(visibility: Int) {
        val wasVisible = this.visibility == View.VISIBLE
        this.visibility = visibility
        if (visibility == View.VISIBLE) {
            if (!wasVisible) callback?.onPanelOpened()
        } else if (wasVisible) {
            cancelRecording()
            callback?.onPanelClosed()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recorder.release()
    }

    /**
     * The panel reads its touches before any touch listener: the chat's send bar sets one on the
     * panel that takes every touch, so that none reaches the chat below.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean =
        handleTouch(event) || super.dispatchTouchEvent(event)

    private fun handleTouch(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (recordState != 0 || !isInsideActionView(event.x, event.y)) return false
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(context, "请开启录音权限", Toast.LENGTH_SHORT).show()
                    return false
                }
                leftButton = false
                updateViewForState(1)
                startRecording()
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val outside = !isInsideActionView(event.x, event.y)
                if (outside != leftButton && recordState == 2) {
                    leftButton = outside
                    statusView.text = if (outside) "松开手指，取消发送" else "松开发送"
                }
                true
            }

            MotionEvent.ACTION_UP -> {
                if (leftButton) cancelRecording() else finishRecording()
                true
            }

            MotionEvent.ACTION_CANCEL -> {
                cancelRecording()
                true
            }

            else -> true
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE && recordState != 0) {
            cancelRecording()
        }
    }

    private fun isInsideActionView(x: Float, y: Float): Boolean {
        return x > actionView.left && x < actionView.right &&
            y > actionView.top && y < actionView.bottom
    }

    private fun startRecording() {
        val dir = CacheDirectories.ExternalCache.AudioCache.RecordCache.getRecordDir()
        val file = File(dir, "record_${System.currentTimeMillis()}.m4a")
        recorder.start(recordConfig, file)
    }

    /**
     * Stops the recorder; the file then arrives through onFileReady and is sent, unless the
     * recorder had not reported its start yet, in which case it is dropped.
     */
    private fun finishRecording() {
        if (recordState == 0) return
        if (recordState == 1) leftButton = true
        recorder.stop()
    }

    /** Stops the recorder and drops what was recorded. */
    private fun cancelRecording() {
        if (recordState == 0) return
        leftButton = true
        recorder.stop()
    }

    private fun updateViewForState(state: Int) {
        when (state) {
            0 -> {
                statusView.text = "按住说话"
                actionView.setImageResource(R.drawable.ic_apv_audio_record)
                actionView.isActivated = false
                actionView.scaleX = 1f
                actionView.scaleY = 1f
            }

            1 -> statusView.text = "按住说话"

            2 -> {
                statusView.text = "松开发送"
                actionView.isActivated = true
                actionView.scaleX = 1.2f
                actionView.scaleY = 1.2f
            }
        }
        recordState = state
    }

    private fun handleRecordFile(file: File) {
        val cancelled = leftButton
        updateViewForState(0)
        if (cancelled) {
            file.delete()
            callback?.onRecordCancelled()
            return
        }
        val duration = AudioRecorder.getDuration(file.absolutePath)
        if (duration < MIN_DURATION_MS) {
            file.delete()
            Toast.makeText(context, "录音时间过短", Toast.LENGTH_SHORT).show()
            callback?.onRecordCancelled()
            return
        }
        callback?.onRecordFinished(file.absolutePath, duration)
    }

    private inner class RecordCallback : AudioRecorder.Listener {
        override fun onStart() {
            // A start that arrives after the finger was already lifted is not shown; the recorder
            // is stopped.
            if (recordState != 1) return
            if (leftButton) {
                recorder.stop()
                return
            }
            updateViewForState(2)
            callback?.onRecordStart()
        }

        override fun onFileReady(file: File) {
            handleRecordFile(file)
        }

        override fun onStopped() {
            if (recordState != 0) {
                updateViewForState(0)
            }
        }

        override fun onCancelled() {
            updateViewForState(0)
            callback?.onRecordCancelled()
        }

        override fun onError(error: Int) {
            updateViewForState(0)
            Toast.makeText(context, "录制失败", Toast.LENGTH_SHORT).show()
            callback?.onRecordError()
        }
    }

    companion object {
        /** Shorter recordings are dropped. */
        private const val MIN_DURATION_MS = 1000L

        /** The recorder stops by itself after a minute. */
        private const val MAX_DURATION_MS = 60_000
    }
}
