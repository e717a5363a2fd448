/*
 * A hold-to-record audio panel: pressing inside the action icon with microphone permission starts
 * an AudioRecorder, and lifting the finger stops it. The recorder's callbacks then drive the view
 * through four states: idle, pressed, recording, and recorded-and-ready-to-preview. While
 * recording, a coroutine polls the recorder volume every 200 ms and reports volume and elapsed
 * seconds to the RecordListener. When the recorder hands back a file, clips longer than 5 s are
 * kept for tapping, sending or cancelling, and shorter ones are deleted and the panel resets.
 */
package app.lanravel.real.view.media

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.SystemClock
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import recorder.AudioRecorder
import recordfile.RecordFiles
import app.config.CacheDirectories

/**
 * 录音控制信息面板
 *
 */
class SecretAudioRecordPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private val recorder = AudioRecorder()

    /**
     * Fixed config for every take: MPEG_4 from the microphone at 96000 bps and 48000 Hz, capped at
     * 600000 ms. That cap is the same constant updateDuration uses to flag the final five seconds.
     */
    private val recordConfig = AudioRecorder.Config.Builder().apply {
        setAudioSource(MediaRecorder.AudioSource.MIC)
        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        setBitRate(96000)
        setSampleRate(48000)
        setMaxDuration(600_000)
    }.build()

    private val actionView: AppCompatImageView
    private val cancelView: View
    private val statusView: TextView
    private val completeView: View

    // 0: idle, 1: pressed, 2: recording, 3: recorded and ready to preview
    private var audioRecordState = 0
    private val gestureDetector: GestureDetector
    /**
     * File path and duration in ms of a kept clip; set only when a clip passes the length check,
     * and cleared by cancel.
     */
    private var pendingRecord: Pair<String, Long>? = null

    init {
        isSaveEnabled = true
        recorder.setListener(RecordCallback())
        val view = LayoutInflater.from(context).inflate(R.layout.widget_audio_record_panel, this, true)
        actionView = view.findViewById(R.id.apv_action_view)
        cancelView = view.findViewById(R.id.apv_record_cancel_view)
        statusView = view.findViewById(R.id.apv_record_status_view)
        completeView = view.findViewById(R.id.apv_record_complete_view)
        cancelView.setOnClickListener(this@SecretAudioRecordPanelView::onCancelClicked)
        completeView.setOnClickListener(this@SecretAudioRecordPanelView::onCompleteClicked)
        // Used only in state 3, where taps replace press-and-hold.
        gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // A tap does nothing unless a kept clip exists.
                    pendingRecord?.first?.let {
                        recordListener?.onFileTapped(it)
                        return true
                    }
                    return false
                }

                // Returning true on down is needed so the detector keeps tracking the gesture and
                // can confirm a single tap.
                override fun onDown(e: MotionEvent) = true
            })
    }

    /**
     * Drops the pending clip reference without deleting its file.
     */
    private fun onCancelClicked(v: View) {
        updateViewForState(0)
        pendingRecord = null
        recordListener?.onRecordReset()
    }

    /**
     * Sending leaves the state and pendingRecord unchanged, so the same clip can be sent again.
     */
    private fun onCompleteClicked(v: View) {
        pendingRecord?.apply {
            recordListener?.onRecordSent(first, second)
        }
    }

    var recordListener: RecordListener? = null

    fun deleteFile(file: File) {
        file.delete()
    }

    /**
     * Read by the volume loop; once false it emits 0.0 instead of querying the recorder.
     */
    private var recording = false
    private var volumeJob: Job? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateViewForState(0)
    }

    /**
     * Detaching releases the recorder even mid-recording.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recorder.release()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // In preview state every touch goes to the tap detector and none can start a new
        // recording.
        if (audioRecordState == 3) {
            gestureDetector.onTouchEvent(event)
            return true
        }
        return when (event.actionMasked) {
            // Lifting the finger stops the recorder; the resulting file or stop arrives later
            // through RecordCallback.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                cancelRecording()
            }

            MotionEvent.ACTION_DOWN -> {
                // Only a down inside the icon while idle starts recording; returning false
                // elsewhere means this view gets no further events of that gesture.
                if (audioRecordState == 0 && isInsideActionView(event.x, event.y)) {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        updateViewForState(1)
                        recordListener?.onRecordPressed()
                        startRecording()
                        true
                    } else {
                        recordListener?.onPermissionDenied()
                        false
                    }
                } else {
                    false
                }
            }

            else -> {
                // Moves are consumed so the up event still arrives.
                true
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Hiding the panel mid-press or mid-recording stops the recorder, but it leaves an idle
        // panel or a kept clip alone.
        if (visibility != VISIBLE) {
            if (audioRecordState != 0 && audioRecordState != 3) {
                cancelRecording()
            }
        }
    }

    private fun cancelVolumeMonitor() {
        recording = false
        volumeJob?.cancel()
    }

    private fun isInsideActionView(x: Float, y: Float): Boolean {
        // The first two checks reject an icon that has not been laid out yet (zero width or
        // height); edges count as outside.
        return actionView.left < actionView.right && actionView.top < actionView.bottom && (x > actionView.left && x < actionView.right && y > actionView.top && y < actionView.bottom)
    }

    private fun cancelRecording(): Boolean {
        // Returns false when idle so an unrelated up or cancel is not consumed.
        if (audioRecordState == 0) {
            return false
        }
        cancelVolumeMonitor()
        recorder.stop()
        return true
    }

    private fun startRecording() {
        // Short haptic pulse confirms the press before the recorder starts.
        vibrator.vibrate(100)
        val recordCache =
            CacheDirectories.ExternalCache.AudioCache.RecordCache.getRecordDir().absolutePath
        recorder.start(recordConfig, RecordFiles.create(recordCache, true))
    }

    fun setPlayViewImageResource(resId: Int) {
        if (audioRecordState == 3) {
            actionView.setImageResource(resId)
        }
    }

    /**
     * Each branch sets only what it changes, so state 1 relies on state 0 having reset the icon
     * and buttons beforehand.
     */
    private fun updateViewForState(state: Int) {
        when (state) {
            0 -> {
                statusView.text = "长按录音"
                cancelView.visibility = View.GONE
                completeView.visibility = View.GONE
                actionView.setImageResource(R.drawable.ic_apv_audio_record)
                actionView.isActivated = false
                actionView.scaleX = 1f
                actionView.scaleY = 1f
            }

            1 -> {
                statusView.text = "长按录音"
            }

            2 -> {
                statusView.text = "松开试听"
                actionView.scaleX = 1.2f
                actionView.scaleY = 1.2f
                actionView.isActivated = true
            }

            3 -> {
                statusView.text = "点击试听"
                cancelView.visibility = View.VISIBLE
                completeView.visibility = View.VISIBLE
                actionView.scaleX = 1f
                actionView.scaleY = 1f
                actionView.setImageResource(R.drawable.ic_apv_audio_play)
                actionView.isActivated = false
            }
        }
        audioRecordState = state
    }

    private fun handleRecordFile(recordFile: File) {
        val filePath = recordFile.absolutePath
        val duration = AudioRecorder.getDuration(filePath)
        // Strictly over 5000 ms is kept; a clip of exactly 5000 ms is deleted. A negative duration
        // gets the "too short" message instead of the 5 s rule message.
        if (duration > 5000) {
            updateViewForState(3)
            pendingRecord = Pair(filePath, duration)
        } else {
            updateViewForState(0)
            recordListener?.onRecordReset()
            deleteFile(recordFile)
            if (duration < 0) {
                Toast.makeText(context, "录音时间过短", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "不得低于5s哦", Toast.LENGTH_SHORT).show()
            }
        }
    }

    interface RecordListener {
        fun onRecordReset()
        fun onVolumeUpdate(volume: Double)
        fun recordDuration(text: String?, finalPoint: Boolean = false)
        fun onRecordSent(filePath: String, duration: Long)
        fun onRecordPressed()
        fun onPermissionDenied()
        fun onFileTapped(filePath: String)
    }

    /**
     * Bridges recorder events into panel state and tracks the recording start time for the
     * elapsed-time display.
     */
    private inner class RecordCallback : AudioRecorder.Listener {
        private var startTime: Long = 0
        private var lastUpdate: Long = 0

        override fun onVolumeChanged(volume: Double) {
            super.onVolumeChanged(volume)
        }

        override fun onFileReady(file: File) {
            handleRecordFile(file)
        }

        /**
         * Clears startTime first so updateDuration reports null and the listener blanks its timer.
         */
        override fun onError(error: Int) {
            cancelVolumeMonitor()
            startTime = 0
            updateViewForState(0)
            Toast.makeText(context, "录制失败", Toast.LENGTH_SHORT).show()
            recordListener?.onRecordReset()
            updateDuration()
        }

        override fun onStopped() {
            cancelVolumeMonitor()
            startTime = 0
            // If onFileReady already moved the panel to preview, a later stop must not wipe it
            // back to idle.
            if (audioRecordState != 3) {
                updateViewForState(0)
                recordListener?.onRecordReset()
            }
        }

        override fun onCancelled() {
            cancelRecording()
        }

        override fun onStart() {
            // Ignores a start that arrives after the press was already released or reset, so no
            // stale recording UI appears.
            if (audioRecordState != 1) {
                return
            }
            startTime = SystemClock.uptimeMillis()
            lastUpdate = 0
            updateDuration()
            recording = true
            this@SecretAudioRecordPanelView.updateViewForState(2)
            // The loop lives in the view tree's lifecycle scope and ends when cancelVolumeMonitor
            // cancels the job. If no lifecycle owner is found, no polling happens.
            volumeJob =
                this@SecretAudioRecordPanelView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    flow {
                        while (true) {
                            emit(if (recording) recorder.currentVolume else 0.0)
                            delay(200)
                        }
                    }.catch { e ->
                        e.printStackTrace()
                    }.collect { volume ->
                        updateDuration(false)
                        recordListener?.onVolumeUpdate(volume)
                    }
                }
        }

        /**
         * With forceUpdate false, the loop reports roughly once a second. For example, at 596000
         * ms elapsed it sends "596s" with finalPoint true, because 600000 − 596000 = 4000 < 5000.
         */
        fun updateDuration(forceUpdate: Boolean = true) {
            if (startTime <= 0) {
                recordListener?.recordDuration(null)
                return
            }
            val durationMillis = SystemClock.uptimeMillis() - startTime
            if (durationMillis - lastUpdate > 1000 || forceUpdate) {
                recordListener?.recordDuration(
                    "${durationMillis / 1000}s", 600_000 - durationMillis < 5000
                )
            }
        }
    }
}
