/*
 * Turns a user profile's decoration entries into typed widget values. Each kind has a companion
 * fromUser that returns null when the list is null or empty, takes the first entry whose type
 * string matches, and returns null if any required field is missing. Guard and Mount do the lookup
 * in fromUser and the field extraction in fromDecoration, so a caller that already has a
 * Decoration can build one directly. Several kinds find their animation file in the gift cache by
 * asset URL, and they check the disk again on each read.
 */
package app.decor

import android.graphics.Rect
import app.config.CacheDirectories
import app.util2.CodecUtils
import java.io.File

sealed class DecorationWidget {
    /**
     * The second field gets the decoration's imageUuid, not a separately named URL field.
     */
    data class TextBubble(val uuid: String, val imageUrl: String) : DecorationWidget() {
        companion object {
            @JvmStatic
            fun fromUser(user: UserProfile): TextBubble? {
                val decorations = user.decorations
                if (decorations.isNullOrEmpty()) return null
                val decoration =
                    decorations.firstOrNull { it.type == "text_bubble" } ?: return null
                val textBubbleUuid = decoration.imageUuid ?: return null
                val uuid = decoration.uuid
                return TextBubble(uuid, textBubbleUuid)
            }
        }
    }

    data class AvatarWidget(val uuid: String, val imageUuid: String) : DecorationWidget() {
        companion object {
            @JvmStatic
            fun fromUser(user: UserProfile): AvatarWidget? {
                val decorations = user.decorations
                if (decorations.isNullOrEmpty()) return null
                // Like TextBubble, duplicates after the first "avatar_widget" entry are never
                // used.
                val decoration =
                    decorations.firstOrNull { it.type == "avatar_widget" } ?: return null
                val widgetImageUuid = decoration.imageUuid ?: return null
                val uuid = decoration.uuid
                return AvatarWidget(uuid, widgetImageUuid)
            }
        }
    }

    data class Entrance(
        val uuid: String,
        val avatarUuid: String,
        val userName: String,
        val badges: List<Badge>?,
        val textBackgroundImageUuid: String
    ) : DecorationWidget() {
        companion object {
            @JvmStatic
            fun fromUser(user: UserProfile): Entrance? {
                val decorations = user.decorations
                if (decorations.isNullOrEmpty()) return null
                val decoration =
                    decorations.firstOrNull { it.type == "appearance_effect" }
                        ?: return null
                val avatarUuid = user.avatarUuid ?: return null
                val userName = user.name ?: return null
                val textBackgroundImageUuid = decoration.textBackgroundImageUuid ?: return null
                val uuid = decoration.uuid
                val badges = user.badges
                return Entrance(
                    uuid,
                    avatarUuid,
                    userName,
                    badges,
                    textBackgroundImageUuid
                )
            }
        }
    }

    data class Sofa(val uuid: String, val animationAssetUrl: String) : DecorationWidget() {
        companion object {
            @JvmStatic
            fun fromUser(user: UserProfile): Sofa? {
                val decorations = user.decorations
                if (decorations.isNullOrEmpty()) return null
                val decoration =
                    decorations.firstOrNull { it.type == "sofa" } ?: return null
                val assetUrl = decoration.animationAssetUrl ?: return null
                val uuid = decoration.uuid
                return Sofa(uuid, assetUrl)
            }
        }

        /**
         * Built on each read, so it can change from false to true once the asset is downloaded
         * into the gift cache, with no change to this object.
         */
        val isExists: Boolean
            get() = CacheDirectories.ExternalCache.GiftCache
                .getGiftFile(animationAssetUrl).exists()
    }

    data class SoundWave(val uuid: String, val animationAssetUrl: String) : DecorationWidget() {
        companion object {
            @JvmStatic
            fun fromUser(user: UserProfile): SoundWave? {
                val decorations = user.decorations
                if (decorations.isNullOrEmpty()) return null
                val decoration =
                    decorations.firstOrNull { it.type == "sound_wave" } ?: return null
                val assetUrl = decoration.animationAssetUrl ?: return null
                // Same rules as Sofa, but for the first "sound_wave" entry.
                return SoundWave(decoration.uuid, assetUrl)
            }
        }

        val isExists: Boolean
            get() = CacheDirectories.ExternalCache.GiftCache
                .getGiftFile(animationAssetUrl).exists()
    }

    data class Guard(
        val uuid: String,
        val userName: String,
        val userAvatarUuid: String,
        val streamerName: String,
        val streamerAvatarUuid: String,
        val effectName: String,
        val contentAnimationAssetUrl: String,
        val backgroundAnimationAssetUrl: String
    ) : DecorationWidget() {

        /**
         * Declared in the body, so it is left out of equals, hashCode and copy; a copy starts
         * again at -1.
         */
        var backgroundPagDuration: Long = -1

        companion object {
            @JvmStatic
            fun fromUser(user: UserProfile): Guard? {
                val decorations = user.decorations
                if (decorations.isNullOrEmpty()) return null
                val decoration = decorations.firstOrNull {
                    it.type == "user_guard_mount"
                } ?: return null
                return fromDecoration(user, decoration)
            }

            /**
             * The decoration's type is not checked here, so callers must pass a guard decoration.
             * Required: streamer name and avatar, both asset URLs, and the user's name and avatar.
             * A missing effect name becomes "".
             */
            fun fromDecoration(user: UserProfile, decoration: Decoration): Guard? {
                val userGuardStreamer = decoration.userGuardStreamer
                // A null streamer makes this elvis return, so the next line can read avatarUuid
                // without a safe call.
                val streamerName = userGuardStreamer?.name ?: return null
                val streamerAvatarUuid = userGuardStreamer.avatarUuid ?: return null
                val contentAnimationAssetUrl =
                    decoration.contentAnimationAssetUrl ?: return null
                val backgroundAnimationAssetUrl =
                    decoration.backgroundAnimationAssetUrl ?: return null
                val uuid = decoration.uuid
                val userName = user.name
                val userAvatarUuid = user.avatarUuid
                val effectName = decoration.name
                return Guard(
                    uuid,
                    userName ?: return null,
                    userAvatarUuid ?: return null,
                    streamerName,
                    streamerAvatarUuid,
                    effectName ?: "",
                    contentAnimationAssetUrl,
                    backgroundAnimationAssetUrl
                )
            }
        }

        /**
         * Unlike FlyMic.pagFile, this returns the cache path even when the file is not there yet;
         * callers must check exists themselves.
         */
        val contentAssetFile: File
            get() = CacheDirectories.ExternalCache.GiftCache
                .getGiftFile(contentAnimationAssetUrl)
    }

    /**
     * duration is not set by either factory, so it stays at 3000 unless a caller changes it later.
     */
    data class Mount(
        val uuid: String,
        val userUuid: String,
        val userName: String,
        val userAvatarUuid: String,
        val effectName: String,
        val textBackgroundImageUuid: String,
        val animationAssetUrl: String,
        var duration: Long = 3000L
    ) : DecorationWidget() {

        /**
         * Like internalImageResourceId, this sits outside the constructor and does not take part
         * in equals or copy.
         */
        var isAlvoVan = false
        var internalImageResourceId: Int? = null

        companion object {
            @JvmStatic
            fun fromUser(user: UserProfile): Mount? {
                val decorations = user.decorations
                val alvoVanLevel = user.liveAlvoVanLevel

                // The flag is a nullable Boolean, so only an exact true qualifies. For example, a
                // null flag with level "3" takes the else branch. When the branch is taken, the
                // user's own decorations are ignored.
                val decoration = if (user.internalShowAlvoVanEffect == true &&
                    alvoVanLevel != null && alvoVanLevel.isNotEmpty()
                ) {
                    Decoration.createAlvoVanDecoration(alvoVanLevel)
                } else {
                    // Runs only when the honor-guest branch is not taken; a null decorations list
                    // gives null. Only the first "mount" entry is used.
                    decorations?.firstOrNull { it.type == "mount" }
                } ?: return null

                return fromDecoration(user, decoration)
            }

            /**
             * The type is not checked here either. Name, text background and asset URL come from
             * the decoration; uuid, name and avatar come from the user. Name and avatar must be
             * non-null, but user.uuid is passed straight through.
             */
            fun fromDecoration(user: UserProfile, decoration: Decoration): Mount? {
                val effectName = decoration.name ?: return null
                val textBackgroundImageUuid =
                    decoration.textBackgroundImageUuid ?: return null
                val animationAssetUrl = decoration.animationAssetUrl ?: return null
                val uuid = decoration.uuid
                val userUuid = user.uuid
                val userName = user.name
                val userAvatarUuid = user.avatarUuid
                return Mount(
                    uuid,
                    userUuid,
                    userName ?: return null,
                    userAvatarUuid ?: return null,
                    effectName,
                    textBackgroundImageUuid,
                    animationAssetUrl
                ).apply {
                    // The two flags are set after construction because they are body properties,
                    // not constructor parameters.
                    isAlvoVan = decoration.isAlvoVan()
                }.also {
                    // 初始化内部图片资源ID
                    it.internalImageResourceId = decoration.internalImageResourceId
                }
            }
        }
    }

    /**
     * Unlike the other kinds, it has no factory, so callers build it directly with a view
     * rectangle already worked out.
     */
    data class FlyMic(
        val userUuid: String,
        val imageUuid: String,
        val pagUrl: String,
        val viewRect: Rect
    ) : DecorationWidget() {
        val pagFile: File?
            get() {
                val file = CacheDirectories.ExternalCache.GiftCache
                    .getGiftFile(pagUrl)
                // A missing file gives null rather than a path, so a non-null result means the PAG
                // asset was present at that moment.
                return if (!file.exists()) null else file
            }

        /**
         * Reading this before assignSeatUuid throws UninitializedPropertyAccessException.
         */
        lateinit var seatUuid: String

        fun assignSeatUuid(position: Int) {
            // The ID comes from the user UUID followed by the position with no separator: "u7" and
            // 3 give "u73", which is then passed through CodecUtils.md5Hex.
            val seatIdSrc = "$userUuid$position"
            seatUuid = CodecUtils.md5Hex(seatIdSrc)
        }
    }
}
