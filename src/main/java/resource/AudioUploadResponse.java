package resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.chat.model.AudioContent;

/**
 * Answer of an audio upload: the new clip's uuid and the audios it names.
 */
public class AudioUploadResponse {
    @JSONField(name = "audio_uuid")
    public String audioUuid;
    @JSONField(name = "audios")
    public List<AudioContent> audios = Collections.emptyList();
}
