/*
 * Binds a FrameLayout item that holds an avatar image and a label button. inflate builds the view
 * from the item_live_gift_task_lock_user layout and passes it to bind. bind looks up the avatar
 * and then the label, and throws with the resource name of the first one that is missing.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class ItemLiveRalmeNoLockUserBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SimpleDraweeView avatarView;

    @NonNull
    public final SkyStateButton labelView;

    private ItemLiveRalmeNoLockUserBinding(@NonNull FrameLayout root, @NonNull SimpleDraweeView avatarView, @NonNull SkyStateButton labelView) {
        this.root = root;
        this.avatarView = avatarView;
        this.labelView = labelView;
    }

    @NonNull
    public static ItemLiveRalmeNoLockUserBinding bind(@NonNull View rootView) {
        // i starts at the avatar ID and moves to the label ID only after the avatar is found, so
        // the final throw names the avatar only when the avatar itself is missing.
        int i = R.id.avatar_view;
        SimpleDraweeView avatarView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.avatar_view);
        if (avatarView != null) {
            i = R.id.label_view;
            SkyStateButton labelView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.label_view);
            if (labelView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            }
            // The root is cast to FrameLayout, so the layout's top-level view must be a
            // FrameLayout or a subclass of it.
            return new ItemLiveRalmeNoLockUserBinding((FrameLayout) rootView, avatarView, labelView);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemLiveRalmeNoLockUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view, while parent still supplies
        // layout params. The manual addView below does the attaching, so it needs a non-null
        // parent.
        View view = inflater.inflate(R.layout.item_live_gift_task_lock_user, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attaching, so a layout missing a required child throws even though
        // the view may already have been added to parent.
        return ItemLiveRalmeNoLockUserBinding.bind(view);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
