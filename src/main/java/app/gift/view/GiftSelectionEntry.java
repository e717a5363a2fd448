/*
 * A selectable entry built around a MessageThread, together with two UserProfile categories and a
 * Message2.
 */
package app.gift.view;

import app.decor.UserProfile;
import app.chat.model.Message2;
import message.MessageThread;

public class GiftSelectionEntry {
    public String uuid;
    public boolean selected;
    public MessageThread boxes;
    public UserProfile category;
    public UserProfile subCategory;
    public Message2 user;

    public GiftSelectionEntry() {
    }

    /**
     * uuid is copied from boxes, so boxes must not be null. selected is unboxed, so a null Boolean
     * throws NullPointerException.
     */
    public GiftSelectionEntry(MessageThread boxes, UserProfile category, UserProfile subCategory, Boolean selected, Message2 user) {
        this.uuid = boxes.uuid;
        this.boxes = boxes;
        this.category = category;
        this.subCategory = subCategory;
        this.selected = selected;
        this.user = user;
    }
}
