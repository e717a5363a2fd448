/*
 * Holds app-wide settings that fastjson maps from snake_case JSON keys onto public fields. Each
 * field initializer is the value kept when the payload lacks that key.
 */
package app.config2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.config.UrlConfig;
import banner.BannerItem;

public class AppConfig {

    /**
     * The JSON key differs from the field name. Fastjson matches on the annotation, so renaming
     * the field does not affect parsing, but changing the key string does.
     */
    @JSONField(name = "honor_guest_gift_category_uuid")
    public String alvoVanGiftCategoryUuid;
    @JSONField(name = "honor_guest_gift_uuid")
    public String alvoVanGiftUuid;
    @JSONField(name = "public_version_code")
    public int publicVersionCode;
    @JSONField(name = "unicorn_extra")
    public String unicornExtra;
    /**
     * Built once per instance from the static UrlConfig.apiDomain at construction time, picking
     * one of two CDN templates. {uuid}, {width} and {format} are literal placeholders in the
     * string. Collections.singletonList is immutable, so replace the list rather than adding to
     * it.
     */
    @JSONField(name = "image_url_patterns")
    public List<String> imageUrlPattern = Collections.singletonList(
        "api.app.example".equals(UrlConfig.apiDomain) ?
            "https://images.cdn.example/{uuid}" +
                "?x-oss-process=image/resize,w_{width}/format,{format}" :
            "https://images-beta.cdn.example/{uuid}" +
                "?x-oss-process=image/resize,w_{width}/format,{format}"
    );
    /**
     * This empty default and the ones below are immutable shared instances; calling add or put on
     * them throws UnsupportedOperationException.
     */
    @JSONField(name = "features")
    public List<String> features = Collections.emptyList();
    @JSONField(name = "maximum_questions")
    public Integer maximumQuestions = 30;
    @JSONField(name = "unlock_secret_questionnaire_required_score")
    public Integer unlockSecretQuestionnaireRequiredScore = 60;
    @JSONField(name = "unlock_chat_questionnaire_required_score")
    public Integer unlockChatQuestionnaireRequiredScore = 60;
    @JSONField(name = "minimum_unlock_required_keys")
    public Integer minimumUnlockRequiredKeys = 1;
    /**
     * Together with the minimum above, the defaults give a range of 1 to 2000 when neither key
     * arrives.
     */
    @JSONField(name = "maximum_unlock_required_keys")
    public Integer maximumUnlockRequiredKeys = 2000;
    @JSONField(name = "minimum_questions_for_discovery_ab_test")
    public Integer minimumQuestionsForDiscoveryABTest = 3;
    @JSONField(name = "empty_lives_message")
    public String emptyLivesMessage = "每晚18点，限时开启";
    @JSONField(name = "home_entry_tab")
    public String homeEntryTab = "live";

    @JSONField(name = "live_stay_check_points")
    public List<Long> liveStayCheckPoints = Collections.emptyList();
    @JSONField(name = "live_bgm_setting_enable")
    public boolean liveBgmSettingEnable = false;


    @JSONField(name = "user_decoration_banners")
    public List<BannerItem> userDecorationBanners = Collections.emptyList();
    @JSONField(name = "key_wallet_banners")
    public List<BannerItem> keyWalletBanners = Collections.emptyList();

    @JSONField(name = "user_badge_detail_image_uuids")
    public Map<String, String> userBadgeDetailImageUuids = Collections.emptyMap();

}
