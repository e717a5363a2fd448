/*
 * Binds an item layout rooted in a ConstraintLayout. The binding can come from an existing view
 * through bind, or from inflate, which inflates R.layout.item_live_admin and then calls bind. bind
 * finds four child views by id and throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;

public final class LiveAdminItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Filled from the view with id action_view; the constructor takes it as actionButton.
     */
    @NonNull
    public final SkyStateButton actionView;

    @NonNull
    public final SimpleDraweeView avatarView;

    @NonNull
    public final TextView codeView;

    @NonNull
    public final TextView nameView;

    private LiveAdminItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull SkyStateButton actionButton, @NonNull SimpleDraweeView avatarView,
            @NonNull TextView codeView, @NonNull TextView nameView) {
        this.rootLayout = rootLayout;
        this.actionView = actionButton;
        this.avatarView = avatarView;
        this.codeView = codeView;
        this.nameView = nameView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LiveAdminItemBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out here and skips the return, so the code after the block runs
        // only when a view is missing.
        missingId: {
            id = R.id.action_view;
            SkyStateButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.avatar_view;
            SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.code_view;
            TextView codeView = ViewBindings.findChildViewById(rootView, id);
            if (codeView == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            // codeView and nameView are both TextView, so swapping them here would compile but
            // store each in the other's field.
            return new LiveAdminItemBinding((ConstraintLayout) rootView, actionButton, avatarView,
                    codeView, nameView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LiveAdminItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the call returns the layout's own root rather than
        // the parent; the parent still supplies the layout parameters for the new root.
        View root = inflater.inflate(R.layout.item_live_admin, parent, false);
        if (attachToParent) {
            // Adding the view here has the same effect as attachToRoot true, while root keeps
            // pointing at the inflated view that bind needs.
            parent.addView(root);
        }
        // bind runs after the optional addView, so when attachToParent is true the view is already
        // in the parent while its children are looked up.
        return bind(root);
    }
}
