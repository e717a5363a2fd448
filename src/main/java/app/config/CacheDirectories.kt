/*
 * Resolves the files and folders the app keeps on disk, grouped by nested objects under three
 * roots: an external cache directory, an external files directory and an internal files directory.
 * Each root is fetched from FileCleaner with the App context on every call. Every folder getter
 * builds its path on its parent's getter, so asking for a deep folder creates the whole chain on
 * first use. External folders get FileCleaner.addNoMedia only when first created, except the
 * drawable folder; internal folders never do, and file getters only compute paths.
 */
package app.config

import app.lanravel.real.App
import app.util2.base64Encode
import app.util2.sha1Hex
import files.FileCleaner
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 应用使用的缓存目录和文件目录。
 */
sealed class CacheDirectories {
    /**
     * 外部缓存目录。
     */
    data object ExternalCache : CacheDirectories() {
        /**
         * 图片。
         */
        object ImageCache {
            fun getImageDir(): File {
                // The existence check limits addNoMedia to the call that creates the folder; a
                // folder that already exists, even one made elsewhere, is returned as it is and is
                // not marked here.
                val dir = File(getCacheDir(), "image")
                if (!dir.exists()) {
                    dir.mkdirs()
                    // 隐藏目录
                    FileCleaner.addNoMedia(dir)
                }
                return dir
            }

            object DrawableCache {
                fun getDrawableDir(): File {
                    val dir = File(getImageDir(), "drawable")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    return dir
                }

                /**
                 * cacheKey is used unchanged as the file name, so the same key always maps to the
                 * same file in the drawable folder.
                 */
                fun getDrawableFile(cacheKey: String): File {
                    return File(getDrawableDir(), cacheKey)
                }
            }

            /**
             * Shares the upload_ prefix and folder with getNewUpload, so a yyyyMMdd_HHmmss time
             * string passed as key yields the same path that getNewUpload gives for that second.
             */
            fun getUploadFile(key: String): File {
                return File(getImageDir(), "upload_$key")
            }

            /**
             * 返回指定的Fresco缓存文件夹路径。
             */
            fun getFrescoDir(): File {
                // Only builds the path: unlike the other folder getters it does not create the
                // fresco folder, though calling it does create the image folder.
                return File(getImageDir(), "fresco")
            }

            /**
             * 新的裁剪图片文件。
             */
            fun getNewCrop(): File {
                // The name has one-second resolution, so two calls in the same second return the
                // same path; Locale.ENGLISH keeps the formatted digits independent of the device
                // locale.
                val time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                return File(getImageDir(), "crop_$time.jpg")
            }

            /**
             * 上传文件的路径。
             */
            fun getNewUpload(): File {
                // Same one-second timestamp rule as getNewCrop, but the name has no extension.
                return File(getImageDir(), "upload_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())}")
            }
        }

        /**
         * 音频缓存。
         */
        object AudioCache {
            fun getAudioDir(): File {
                val dir = File(getCacheDir(), "audio")
                if (!dir.exists()) {
                    dir.mkdirs()
                    FileCleaner.addNoMedia(dir)
                }
                return dir
            }

            object LiveCache {
                fun getLiveDir(): File {
                    val dir = File(getAudioDir(), "live")
                    if (!dir.exists()) {
                        dir.mkdirs()
                        FileCleaner.addNoMedia(dir)
                    }
                    return dir
                }

                fun getBackgroundMusic(): File {
                    // Fixed name, so every caller gets the same background music path.
                    return File(getLiveDir(), "background_music")
                }
            }

            object RecordCache {
                /**
                 * 录音的目录，已经存在则返回。
                 */
                fun getRecordDir(): File {
                    val recordDir = File(getAudioDir(), "record")
                    if (!recordDir.exists()) {
                        recordDir.mkdirs()
                        FileCleaner.addNoMedia(recordDir)
                    }
                    return recordDir
                }
            }
        }

        object GiftCache {
            fun getGiftDir(): File {
                val dir = File(getCacheDir(), "gift")
                if (!dir.exists()) {
                    dir.mkdirs()
                    FileCleaner.addNoMedia(dir)
                }
                return dir
            }

            fun getGiftFile(url: String): File {
                // The name is the base64 of the SHA-1 hex of "pag_" plus the url, so the same url
                // always maps to the same gift file.
                return File(getGiftDir(), "pag_$url".sha1Hex().base64Encode())
            }
        }

        object ShareCache {
            fun getShareDir(): File {
                val dir = File(getCacheDir(), "share")
                if (!dir.exists()) {
                    dir.mkdirs()
                    FileCleaner.addNoMedia(dir)
                }
                return dir
            }

            /**
             * 用户答题的完成图。
             */
            fun getQuestionResultImage(): File {
                return File(getShareDir(), "question_result.jpg")
            }
        }

        /**
         * 获取外部缓存目录路径。
         */
        fun getCacheDir(): File {
            // Looked up again on each call rather than stored, so every folder getter above
            // re-resolves the root through FileCleaner.
            return FileCleaner.getCacheDirectory(App.getContext(), true)
        }
    }

    /**
     * 外部文件目录。
     */
    data object ExternalFile : CacheDirectories() {
        /**
         * 快捷聊天的图片目录。
         */
        object ImageFiles {

            fun getImageDir(): File {
                val dir = File(getFileDir(), "image")
                if (!dir.exists()) {
                    dir.mkdirs()
                    FileCleaner.addNoMedia(dir)
                }
                return dir
            }

            fun getNewQuickImage(): File {
                // A random UUID gives each call a distinct new path, unlike the timestamp names
                // under ExternalCache.
                return File(getImageDir(), "quickChat_${UUID.randomUUID()}")
            }
        }

        object AudioFiles {
            fun getAudioDir(): File {
                val dir = File(getFileDir(), "audio")
                if (!dir.exists()) {
                    dir.mkdirs()
                    FileCleaner.addNoMedia(dir)
                }
                return dir
            }

            fun getNewQuickAudio(): File {
                return File(getAudioDir(), "quickChat_${UUID.randomUUID()}")
            }
        }

        /**
         * 获取外部文件目录路径。
         */
        fun getFileDir(): File {
            // Same FileCleaner call as InternalCache.getDir except that the last argument is true.
            return FileCleaner.getFileDirectory(App.getContext(), null, true)
        }
    }

    /**
     * 内部文件目录下的数据缓存。
     */
    object InternalCache : CacheDirectories() {

        /**
         * Fixed-name files of API data; ServiceConfigStore reads and writes the api_constant file.
         */
        object ApiCache {
            fun getApiDir(): File {
                val dir = File(InternalCache.getDir(), "api")
                if (!dir.exists()) {
                    dir.mkdirs()
                    // 非隐藏目录
                }
                return dir
            }

            fun getApiConstant(): File {
                return File(getApiDir(), "api_constant")
            }

            fun getHomeTabs(): File {
                return File(getApiDir(), "home_tab_list")
            }

            fun getDiscoveryTabs(): File {
                return File(getApiDir(), "discovery_tab")
            }

            fun getLiveBackgroundImages(): File {
                return File(getApiDir(), "live_background_images")
            }

            fun getSearchHistory(): File {
                return File(getApiDir(), "search_history")
            }
        }

        object FontCache {
            fun getFontDir(): File {
                val dir = File(getDir(), "fonts")
                if (!dir.exists()) {
                    dir.mkdirs()
                    // 非隐藏目录
                }
                return dir
            }

            fun getFontFile(url: String): File {
                // Named by the base64 of the url's SHA-1 hex, without the prefix the gift files
                // use; the same url always gives the same font file.
                return File(getFontDir(), url.sha1Hex().base64Encode())
            }
        }

        object SoundWaveCache {
            /**
             * 缓存波形数据的目录。
             */
            fun getSoundWaveDir(): File {
                val dir = File(getDir(), "sound_waves")
                if (!dir.exists()) {
                    dir.mkdirs()
                    // 非隐藏目录
                }
                return dir
            }

            /**
             * 缓存波形数据的文件名称。
             * @param url 音频的网络地址。
             */
            fun getSoundWaveFile(url: String): File {
                // Same naming as getFontFile but in its own folder, so one url can have a font
                // file and a wave file without a clash.
                return File(getSoundWaveDir(), url.sha1Hex().base64Encode())
            }
        }

        /**
         * Private, so only the objects nested in InternalCache use this root.
         */
        private fun getDir(): File {
            return FileCleaner.getFileDirectory(App.getContext(), null, false)
        }
    }
}
