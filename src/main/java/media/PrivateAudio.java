package media;

import com.alibaba.fastjson.annotation.JSONField;

import app.chat.model.AudioContent;

/**
 * The audio of a secret being edited: either a clip on the server (remote) or one just recorded
 * to a local file and not yet uploaded.
 */
public class PrivateAudio {
    @JSONField(name = "remote")
    public AudioContent remote;
    @JSONField(name = "local_audio_file_path")
    public String localAudioFilePath;
    @JSONField(name = "local_audio_duration")
    public long localAudioDuration;

    public static PrivateAudio create(String localAudioFilePath, long localAudioDuration) {
        PrivateAudio audio = new PrivateAudio();
        audio.localAudioFilePath = localAudioFilePath;
        audio.localAudioDuration = localAudioDuration;
        return audio;
    }

    public static PrivateAudio fromRemote(AudioContent remote) {
        PrivateAudio audio = new PrivateAudio();
        audio.remote = remote;
        return audio;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isLocal() {
        return remote == null;
    }

    @JSONField(deserialize = false, serialize = false)
    public AudioContent getAudioContent() {
        return remote;
    }
}
