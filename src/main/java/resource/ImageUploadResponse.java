package resource;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import media.Image;

/**
 * Answer of an image upload: the new image's uuid and the images it names.
 */
public class ImageUploadResponse {
    @JSONField(name = "image_uuid")
    public String imageUuid;
    @JSONField(name = "images")
    public List<Image> images = Collections.emptyList();
}
