/*
 * Binds an audio chat row in either of two layouts and keeps its play button in step with the
 * shared AudioPlayerManager. create and createAlt inflate the two layouts, and init picks the time
 * view and the button out of whichever binding was passed. bind sets the timestamp, calls
 * bindAudio and installs the delete long press. bindAudio reads the manager's current playing info
 * to choose the button's state, and routes taps to onAudioClick, which toggles playback keyed by
 * the message uuid.
 */
package app.chat.holder

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.audio.AudioPlayerManager
import app.chat.model.AudioContent
import app.chat.model.Message2
import app.gift.view.GiftMessageRow
import app.lanravel.binding.AudioMessageRightBinding
import app.lanravel.binding.ItemMessageDetailAudioLeftBinding
import app.util3.formatRelative
import java.util.Date
import li.etc.mediawidget.audioplayer.AudioPlayerButton

class AudioMessageHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): AudioMessageHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemMessageDetailAudioLeftBinding.inflate(inflater, parent, false)
            return AudioMessageHolder(binding)
        }

        fun createAlt(parent: ViewGroup): AudioMessageHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = AudioMessageRightBinding.inflate(inflater, parent, false)
            return AudioMessageHolder(binding)
        }

        /**
         * Works as a toggle. If the manager's playing info carries this message's uuid, playback
         * is stopped, whatever its state. Otherwise the audio url is parsed and played under the
         * uuid key, and that key is what bindAudio later matches to find this row.
         */
        private fun onAudioClick(message: Message2, audio: AudioContent, view: View) {
            val playingInfo = AudioPlayerManager.playingAudioInfo
            val audioKey = message.uuid
            if (playingInfo != null && playingInfo.key == message.uuid) {
                AudioPlayerManager.getInstance().stop()
            }
            else {
                val audioUri = Uri.parse(audio.url)
                AudioPlayerManager.getInstance().play(audioKey, audioUri)
            }
        }

        private fun onDeleteLongClick(callback: MessageAdapter.MessageActionCallback?, message: Message2, view: View): Boolean {
            callback?.onDeleteLongClick?.invoke(message.uuid)
            return true
        }
    }

    private val timeView: TextView
    private val audioButton: AudioPlayerButton

    /**
     * Any binding other than the two supported layouts throws IllegalAccessError, so the
     * constructor accepts only those two types.
     */
    init {
        timeView = when (binding){
            is ItemMessageDetailAudioLeftBinding -> binding.timeView
            is AudioMessageRightBinding -> binding.timeView
            else -> throw IllegalAccessError()
        }
        audioButton = when (binding){
            is ItemMessageDetailAudioLeftBinding -> binding.audioView
            is AudioMessageRightBinding -> binding.audioView
            else -> throw IllegalAccessError()
        }
    }

    fun bindAudio(message: Message2) {
        message.audio?.let { audio ->
            audioButton.setDuration(audio.duration)
            // Only the row whose uuid matches the playing key reflects the player's state. Other
            // rows, and every row when nothing is playing, are set to stopped, which resets a
            // recycled button that last showed another message.
            AudioPlayerManager.playingAudioInfo?.also { playerInfo ->
                if (message.uuid == playerInfo.key) {
                    when (playerInfo.state) {
                        2 -> audioButton.pause()
                        3 -> audioButton.stop()
                        else -> audioButton.play()
                    }
                }
                else {
                    audioButton.stop()
                }
            } ?: run {
                audioButton.stop()
            }
            // The listener captures this message and its audio, so it is replaced on every bind
            // that has audio.
            audioButton.setOnClickListener { view -> onAudioClick(message, audio, view) }
        }
    }

    fun bind(messageComposite: GiftMessageRow, callBack: MessageAdapter.MessageActionCallback?) {
        val message = messageComposite.user
        timeView.text = Date(message.createTime).formatRelative()
        timeView.visibility = if (messageComposite.isTimeVisible) View.VISIBLE else View.GONE
        bindAudio(message)
        audioButton.setOnLongClickListener { view -> onDeleteLongClick(callBack, message, view) }
    }
}
