package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * PK settings read from JSON: whether invitations are allowed, and the PK duration.
 */
public class PkConfig {

    @JSONField(name = "allow_pk_invitation")
    public boolean allowPkInvitation;

    @JSONField(name = "pk_duration")
    public long pkDuration;

}
