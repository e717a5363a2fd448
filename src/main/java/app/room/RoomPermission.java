/*
 * Flags, read from can_* keys, that state which edits and actions are permitted in a room. Each is
 * a primitive boolean, so any key missing from the payload leaves that permission false. A new
 * permission needs both a field and its matching @JSONField key.
 */
package app.room;

import com.alibaba.fastjson.annotation.JSONField;

public class RoomPermission {

    @JSONField(name = "can_edit_background_image")
    public boolean canEditBackgroundImage;
    @JSONField(name = "can_edit_announcement")
    public boolean canEditAnnouncement;
    @JSONField(name = "can_create_live")
    public boolean canCreateLive;
    @JSONField(name = "can_end_live")
    public boolean canEndLive;
    @JSONField(name = "can_edit_pk_settings")
    public boolean canEditPkSettings;
    @JSONField(name = "can_edit_hat_fight_settings")
    public boolean canEditHatFightSettings;
    @JSONField(name = "can_edit_cover")
    public boolean canEditCover;
    @JSONField(name = "can_edit_name")
    public boolean canEditName;
    @JSONField(name = "can_manage_admins")
    public boolean canManageAdmins;

}
