/*
 * Fixed sets of MIME type strings for picker filtering: all media, images, images without GIF, and
 * video.
 */
package picker.media

object MimeTypes {
    var TYPE_ALL = setOf("image/jpeg", "image/jpg", "image/png",
        "image/gif", "image/x-ms-bmp", "image/webp",
        "video/mpeg", "video/mp4", "video/quicktime",
        "video/3gpp", "video/3gpp2", "video/x-matroska",
        "video/webm", "video/mp2ts", "video/avi"
    )
    val TYPE_IMAGE = setOf("image/webp", "image/jpeg", "image/jpg",
        "image/png", "image/gif", "image/x-ms-bmp",
        "image/*"
    )
    val TYPE_IMAGE_LITE = setOf("image/webp", "image/jpeg", "image/jpg",
        "image/png", "image/x-ms-bmp", "image/*"
    )
    val TYPE_VIDEO = setOf("video/mpeg", "video/mp4", "video/quicktime",
        "video/3gpp", "video/3gpp2", "video/x-matroska",
        "video/webm", "video/mp2ts", "video/avi"
    )
}
