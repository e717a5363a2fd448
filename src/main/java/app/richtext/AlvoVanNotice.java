/*
 * Fastjson maps a notice payload onto these public fields through the snake_case keys named in
 * each annotation, including the honor_guest keys.
 */
package app.richtext;

import app.decor.UserProfile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * Honor-guest notice payload.
 */
public class AlvoVanNotice {

    @JSONField(name = "user")
    public UserProfile user;

    @JSONField(name = "show_honor_guest_effect")
    public Boolean showAlvoVanEffect;

    @JSONField(name = "related_honor_guest_streamer_uuids")
    public List<String> alvoVanStreamerUuids = Collections.emptyList();

    @JSONField(name = "text")
    public String text;

}
