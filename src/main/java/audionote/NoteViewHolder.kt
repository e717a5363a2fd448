/*
 * Binds one voice note row: a 1-based rank, the note text or a placeholder, and an audio view that
 * follows the shared AudioPlayerManager state. Edit clicks, row clicks and long presses go to the
 * adapter's callback, while taps on the audio view toggle playback.
 */
package audionote

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPlayerManager
import app.lanravel.binding.AudioQuickChatItemBinding
import quickchat.data.QuickChatAudioEntity
import java.io.File

/**
 * 语音备注项的 ViewHolder
 */
class NoteViewHolder(
    private val binding: AudioQuickChatItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): NoteViewHolder {
            val binding = AudioQuickChatItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return NoteViewHolder(binding)
        }
    }

    /**
     * 绑定数据到 ViewHolder
     */
    fun bind(item: QuickChatAudioEntity, index: Int, callback: NoteListAdapter.NoteActionCallback) {
        // Positions are 0-based, so the first row shows rank 1.
        val currPosition = index + 1
        binding.rankView.text = "$currPosition"
        bindPlayback(item)
        val noteText = item.noteText
        binding.textView.text = noteText.ifEmpty { "请设置语音备注" }
        binding.editView.setOnClickListener {
            callback.onEditClick(item)
        }
        binding.root.setOnClickListener {
            callback.onItemClick(item)
        }
        binding.root.setOnLongClickListener {
            callback.onItemLongClick(item)
            // Returning true consumes the long press so the plain click listener does not also
            // fire.
            true
        }
    }

    private fun bindPlayback(audio: QuickChatAudioEntity) {
        binding.audioView.setDuration(audio.duration)

        val audioInfo = AudioPlayerManager.playingAudioInfo
        // Rows are recycled, so every branch sets the audio view explicitly. A row that does not
        // match the playing key is stopped even if it last showed another note playing.
        if (audioInfo == null) {
            binding.audioView.stop()
            binding.audioView.setOnClickListener { togglePlayback(audio, it) }
            return
        }

        // The entity key is compared as a string, the same form togglePlayback passes to play.
        val isPlaying = audio.key.toString() == audioInfo.key
        if (!isPlaying) {
            binding.audioView.stop()
            binding.audioView.setOnClickListener { togglePlayback(audio, it) }
            return
        }

        // Only the note matching the current key reaches here. Its view follows the player's
        // numeric state, and any code other than 2 or 3 is shown as paused.
        when (audioInfo.state) {
            2 -> binding.audioView.play()
            3 -> binding.audioView.stop()
            else -> binding.audioView.pause()
        }

        binding.audioView.setOnClickListener { togglePlayback(audio, it) }
    }

    private fun togglePlayback(audio: QuickChatAudioEntity, view: View) {
        val key = audio.key.toString()
        val audioInfo = AudioPlayerManager.playingAudioInfo

        // Tapping the current audio stops it whatever its state, so the next tap plays it again.
        // Any other tap starts this note from its local file.
        if (key == audioInfo?.key) {
            AudioPlayerManager.getInstance().stop()
        } else {
            val uri = Uri.fromFile(File(audio.audioFilePath))
            AudioPlayerManager.getInstance().play(key, uri)
        }
    }
}
