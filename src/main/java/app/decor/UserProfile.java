/*
 * Holds a user profile read from JSON by fastjson, and derives per-type decoration widgets from
 * its decorations list. Each effect getter returns its cached widget, otherwise builds one with
 * the matching DecorationWidget fromUser(this) and stores it. The sofa and sound wave setters can
 * install a widget directly or clear it. Clearing also strips that type from decorations through
 * the filter classes, which call the static type checks here. The remaining methods turn raw
 * fields into display labels, flags and a profile completeness score.
 */
package app.decor;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.util3.CollectionUtilsKt;

import geo.GeoLocation;

import media.Image;

import upload.ImageItem;

public class UserProfile {
    @JSONField(name = "uuid")
    public String uuid;
    //用户的特效装饰
    @JSONField(deserialize = false, serialize = false)
    private DecorationWidget.Entrance effectEntrance;
    /**
     * This field and the ones below, like effectEntrance above, are lazy caches filled by the
     * getters. The annotations keep fastjson from reading or writing them.
     */
    @JSONField(deserialize = false, serialize = false)
    private DecorationWidget.AvatarWidget effectAvatarWidget;
    @JSONField(deserialize = false, serialize = false)
    private DecorationWidget.Guard effectGuard;
    @JSONField(deserialize = false, serialize = false)
    private DecorationWidget.Mount effectMount;
    @JSONField(deserialize = false, serialize = false)
    private DecorationWidget.Sofa effectSofa;
    @JSONField(deserialize = false, serialize = false)
    private DecorationWidget.SoundWave effectSoundWave;
    @JSONField(deserialize = false, serialize = false)
    private DecorationWidget.TextBubble textBubble;

    /**
     * An empty or null uuid or asset url clears the sofa cache and removes every "sofa" decoration
     * from the list. Otherwise it installs a widget built from the two values. After clearing, the
     * next getEffectSofa call runs Sofa.fromUser on this profile with no sofa entries left in
     * decorations.
     */
    public void setSofaEffect(String uuid, String animationAssetUrl) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(animationAssetUrl)) {
            this.effectSofa = null;
            // removeIf runs only when CollectionUtilsKt.isEmpty reports the list as not empty.
            if (!CollectionUtilsKt.isEmpty(this.decorations)) {
                this.decorations.removeIf(new ZaltaLixFilter());
            }
        } else {
            // A widget set here is returned by getEffectSofa as is, without looking at
            // decorations.
            this.effectSofa = new DecorationWidget.Sofa(uuid, animationAssetUrl);
        }
    }

    /**
     * Returns the cached entrance if there is one. If decorations is empty it returns null and
     * caches nothing. Otherwise it builds the entrance from this profile and caches it. A null
     * result from fromUser is stored as null, so the build runs again on the next call.
     */
    @JSONField(deserialize = false, serialize = false)
    public DecorationWidget.Entrance getEffectEntrance() {
        DecorationWidget.Entrance cached = this.effectEntrance;
        if (cached != null) {
            return cached;
        } else if (CollectionUtilsKt.isEmpty(this.decorations)) {
            return null;
        } else {
            DecorationWidget.Entrance fromUser = DecorationWidget.Entrance.fromUser(this);
            this.effectEntrance = fromUser;
            return fromUser;
        }
    }

    /**
     * Same cache-then-build pattern as getEffectEntrance, for the guard widget.
     */
    @JSONField(deserialize = false, serialize = false)
    public DecorationWidget.Guard getEffectGuard() {
        DecorationWidget.Guard cached = this.effectGuard;
        if (cached != null) {
            return cached;
        } else if (CollectionUtilsKt.isEmpty(this.decorations)) {
            return null;
        } else {
            DecorationWidget.Guard fromUser = DecorationWidget.Guard.fromUser(this);
            this.effectGuard = fromUser;
            return fromUser;
        }
    }

    /**
     * Unlike the other effect getters, this one has no empty-decorations check and calls
     * Mount.fromUser whenever the cache is null.
     */
    @JSONField(deserialize = false, serialize = false)
    public DecorationWidget.Mount getEffectMount() {
        DecorationWidget.Mount cached = this.effectMount;
        if (cached != null) {
            return cached;
        } else {
            DecorationWidget.Mount fromUser = DecorationWidget.Mount.fromUser(this);
            this.effectMount = fromUser;
            return fromUser;
        }
    }

    /**
     * Same cache-then-build pattern as getEffectEntrance. It returns any widget installed by
     * setSofaEffect first.
     */
    @JSONField(deserialize = false, serialize = false)
    public DecorationWidget.Sofa getEffectSofa() {
        DecorationWidget.Sofa cached = this.effectSofa;
        if (cached != null) {
            return cached;
        } else if (CollectionUtilsKt.isEmpty(this.decorations)) {
            return null;
        } else {
            DecorationWidget.Sofa fromUser = DecorationWidget.Sofa.fromUser(this);
            this.effectSofa = fromUser;
            return fromUser;
        }
    }

    /**
     * Works like setSofaEffect, but for the sound wave cache and "sound_wave" decorations, using
     * SoundWaveDecorationFilter.
     */
    public void setSoundWaveEffect(String uuid, String animationAssetUrl) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(animationAssetUrl)) {
            this.effectSoundWave = null;
            if (!CollectionUtilsKt.isEmpty(this.decorations)) {
                this.decorations.removeIf(new SoundWaveDecorationFilter());
            }
        } else {
            this.effectSoundWave = new DecorationWidget.SoundWave(uuid, animationAssetUrl);
        }
    }

    /**
     * Same cache-then-build pattern as getEffectEntrance. It returns any widget installed by
     * setSoundWaveEffect first.
     */
    @JSONField(deserialize = false, serialize = false)
    public DecorationWidget.SoundWave getEffectSoundWave() {
        DecorationWidget.SoundWave cached = this.effectSoundWave;
        if (cached != null) {
            return cached;
        } else if (CollectionUtilsKt.isEmpty(this.decorations)) {
            return null;
        } else {
            DecorationWidget.SoundWave fromUser = DecorationWidget.SoundWave.fromUser(this);
            this.effectSoundWave = fromUser;
            return fromUser;
        }
    }

    /**
     * Same cache-then-build pattern, backed by the effectAvatarWidget field.
     */
    @JSONField(deserialize = false, serialize = false)
    public DecorationWidget.AvatarWidget getEffectWidget() {
        DecorationWidget.AvatarWidget cached = this.effectAvatarWidget;
        if (cached != null) {
            return cached;
        } else if (CollectionUtilsKt.isEmpty(this.decorations)) {
            return null;
        } else {
            DecorationWidget.AvatarWidget fromUser = DecorationWidget.AvatarWidget.fromUser(this);
            this.effectAvatarWidget = fromUser;
            return fromUser;
        }
    }

    /**
     * Same cache-then-build pattern, for the text bubble widget.
     */
    @JSONField(deserialize = false, serialize = false)
    public DecorationWidget.TextBubble getTextBubble() {
        DecorationWidget.TextBubble cached = this.textBubble;
        if (cached != null) {
            return cached;
        } else if (CollectionUtilsKt.isEmpty(this.decorations)) {
            return null;
        } else {
            DecorationWidget.TextBubble fromUser = DecorationWidget.TextBubble.fromUser(this);
            this.textBubble = fromUser;
            return fromUser;
        }
    }

    @JSONField(name = "name")
    public String name;
    @JSONField(name = "internal_image")
    public List<ImageItem> previewImages;
    /**
     * Bound to the JSON key "code", not "real_id".
     */
    @JSONField(name = "code")
    public String realId;

    @JSONField(name = "avatar_uuid")
    public String avatarUuid;
    @JSONField(name = "height")
    public Integer height;
    @JSONField(name = "follower_count")
    public Long followerCount;
    @JSONField(name = "following_count")
    public Long followingCount;
    @JSONField(name = "is_following")
    public Boolean isFollowing;
    @JSONField(name = "is_follower")
    public Boolean isFollower;
    @JSONField(name = "is_chat_unlocked")
    public Boolean isChatUnlocked;
    @JSONField(name = "is_secret_unlocked")
    public Boolean isSecretUnlocked;
    @JSONField(name = "secret_unlocked_count")
    public Long secretUnlockedCount;
    @JSONField(name = "secret_unlocked_by_others_count")
    public Long secretUnlockedByOthersCount;

    @JSONField(name = "live_follower_count")
    public Long liveFollowerCount;
    @JSONField(name = "live_following_count")
    public Long liveFollowingCount;
    @JSONField(name = "is_live_following")
    public Boolean isLiveFollowing;
    @JSONField(name = "is_live_follower")
    public Boolean isLiveFollower;
    @JSONField(name = "description")
    public String description;
    @JSONField(name = "industry")
    public String industry;
    @JSONField(name = "gender")
    public String gender;
    @JSONField(name = "dominant_color")
    public String dominantColor;
    @JSONField(name = "is_verified")
    public Boolean isVerified;
    @JSONField(name = "birthday")
    public Long birthday;
    /**
     * Raw value that may be null. isOfficial turns null into false.
     */
    @JSONField(name = "is_official")
    public Boolean isInternalOfficial;
    @JSONField(name = "vip_expire_time")
    public Long vipExpireTime;
    @JSONField(name = "live_guild_name")
    public String liveGuildName;
    @JSONField(name = "live_honor_guest_level")
    public String liveAlvoVanLevel;
    @JSONField(name = "live_tags")
    public List<LiveTag> liveTags;
    @JSONField(name = "is_blocked")
    public Boolean isBlocked;
    /**
     * progress calls images.size() directly, so this field must stay non-null.
     */
    @JSONField(name = "images")
    public List<Image> images = Collections.emptyList();
    /**
     * The effect getters check this list before building widgets. The empty default makes them
     * return null when the key is absent.
     */
    @JSONField(name = "decorations")
    public List<Decoration> decorations = Collections.emptyList();
    @JSONField(name = "location")
    public GeoLocation location;
    @JSONField(name = "badges")
    public List<Badge> badges;
    @JSONField(name = "school")
    public String school;
    @JSONField(name = "position")
    public String jobPosition;
    @JSONField(name = "sexual_orientation")
    public String sexualOrientation;

    @JSONField(name = "questioner_count")
    public Long questionerCount;
    @JSONField(name = "answerer_count")
    public Long answererCount;
    @JSONField(name = "is_questioner")
    public Boolean isQuestioner;
    @JSONField(name = "has_received_vip_for_questions_activity")
    public Boolean hasReceivedVip;

    @JSONField(name = "internal_show_honor_guest_effect")
    public Boolean internalShowAlvoVanEffect;

    @JSONField(name = "adcode")
    public String adcode;

    /**
     * Same result as isSofaType. ZaltaLixFilter calls it when setSofaEffect strips sofa
     * decorations.
     */
    public static boolean isZaltaLix(Decoration decoration) {
        return isSofaType(decoration);
    }

    /**
     * Same result as isSoundWaveType. SoundWaveDecorationFilter calls it.
     */
    public static boolean isSoundWaveDecoration(Decoration decoration) {
        return isSoundWaveType(decoration);
    }

    /**
     * The constant goes on the left of equals, so a null type gives false. The decoration itself
     * must be non-null.
     */
    public static boolean isSoundWaveType(Decoration decoration) {
        return "sound_wave".equals(decoration.type);
    }

    /**
     * Matches type "sofa" exactly. A null type gives false.
     */
    public static boolean isSofaType(Decoration decoration) {
        return "sofa".equals(decoration.type);
    }

    /**
     * Maps "male" and "female" to their Chinese labels. Any other value, including null, gives an
     * empty string.
     */
    @JSONField(deserialize = false, serialize = false)
    public String displayGender() {
        if (TextUtils.equals(this.gender, "male")) {
            return "男";
        } else {
            return TextUtils.equals(this.gender, "female") ? "女" : "";
        }
    }

    /**
     * Maps "normal" to the Chinese label for heterosexual and "lgbt" to "LGBT". Anything else,
     * including null, gives an empty string.
     */
    @JSONField(deserialize = false, serialize = false)
    public String displaySexualOrientation() {
        if (TextUtils.equals(this.sexualOrientation, "normal")) {
            return "异性恋";
        } else {
            return TextUtils.equals(this.sexualOrientation, "lgbt") ? "LGBT" : "";
        }
    }

    /**
     * True when liveGuildName is non-null and non-empty.
     */
    @JSONField(deserialize = false, serialize = false)
    public Boolean isLiveGuildStreamer() {
        return !TextUtils.isEmpty(this.liveGuildName);
    }

    /**
     * Unboxes the raw flag and treats null as false.
     */
    @JSONField(deserialize = false, serialize = false)
    public Boolean isOfficial() {
        Boolean official = this.isInternalOfficial;
        if (official != null) {
            return official;
        } else {
            return false;
        }
    }

    /**
     * Null or 0 means not VIP. Otherwise the expiry is compared with the current time in
     * milliseconds, and the end is inclusive: an expiry equal to now still counts as VIP.
     */
    @JSONField(deserialize = false, serialize = false)
    public Boolean isVip() {
        if (this.vipExpireTime != null && this.vipExpireTime != 0L) {
            return System.currentTimeMillis() <= this.vipExpireTime;
        } else {
            return false;
        }
    }

    /**
     * Sums weighted points for filled-in fields, with no upper clamp. For example, 5 images (40),
     * a description (10), all four text fields (24), a height (6), name and gender (6), location
     * (3) and birthday (3) total 92. Each extra image adds 8 more, so 7 images reach 108.
     */
    @JSONField(deserialize = false, serialize = false)
    public int progress() {
        //资料完整度评分
        int progress = 0;
        // Each image is worth 8 points, with no cap on the count.
        progress += images.size() * 8;
        if (!TextUtils.isEmpty(description)) {
            progress += 10;
        }
        // Each of these four strings adds 6 when non-empty.
        for (String s : new String[]{school, industry, jobPosition, sexualOrientation}) {
            if (!TextUtils.isEmpty(s)) {
                progress += 6;
            }
        }

        // A null, zero or negative height adds nothing.
        if (height != null && height > 0) {
            progress += 6;
        }

        // Any non-empty gender scores 3, even a value that displayGender shows as an empty string.
        for (String s : new String[]{this.name, this.gender}) {
            if (!TextUtils.isEmpty(s)) {
                progress += 3;
            }
        }

        // Location and birthday score on presence alone. Their values are not checked.
        if (location != null) {
            progress += 3;
        }
        if (birthday != null) {
            progress += 3;
        }
        return progress;
    }
}
