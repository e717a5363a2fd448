package upload;

import android.net.Uri;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An image in an edited gallery: either one already on the server ("remote", by uuid) or one
 * picked on the device and not yet uploaded ("local", by content uri).
 */
public class ImageItem {
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "local_uri_string")
    public String localUriString;

    public static ImageItem fromUri(Uri uri) {
        ImageItem item = new ImageItem();
        item.type = "local";
        item.localUriString = uri.toString();
        return item;
    }

    public static ImageItem fromUuid(String uuid) {
        ImageItem item = new ImageItem();
        item.type = "remote";
        item.uuid = uuid;
        return item;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isLocal() {
        return "local".equals(type);
    }

    /**
     * The server uuid of a remote image, which the image url builders take.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getRemoteUuid() {
        return uuid;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getPath() {
        return isLocal() ? localUriString : uuid;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getUrl() {
        return uuid;
    }
}
