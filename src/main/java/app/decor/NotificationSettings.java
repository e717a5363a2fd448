/*
 * Holds the user's notification and privacy switches as JSON-bound booleans, plus a list of target
 * genders. Each boolean is a primitive, so a key absent from the JSON reads as false.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NotificationSettings {
    @JSONField(name = "push_switch_for_follow")
    public boolean pushForFollow;
    @JSONField(name = "push_switch_for_message")
    public boolean pushForMessage;
    @JSONField(name = "push_switch_for_answer")
    public boolean pushForAnswer;
    @JSONField(name = "push_switch_for_unlock")
    public boolean pushForUnlock;
    @JSONField(name = "push_switch_for_unlock_request_new")
    public boolean pushUnlockRequestNew;
    @JSONField(name = "push_switch_for_unlock_request_result")
    public boolean pushUnlockRequestResult;
    /**
     * Unlike the list fields in the other classes here, this list has no default and stays null
     * when the key is absent.
     */
    @JSONField(name = "target_user_genders")
    public List<String> targetUserGenders;
    @JSONField(name = "show_live_honor_guest_appearance_effect")
    public boolean showLiveAlvoVanAppearanceEffect;
    @JSONField(name = "personalize_recommendation")
    public boolean personalizeRecommendation;
}
