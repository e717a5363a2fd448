/*
 * Binds the item_self_key_detailed_page layout, a FrameLayout root holding a SimpleDraweeView and
 * three TextViews. inflate builds the view tree from the layout and hands it to bind. bind
 * resolves the four children in a fixed order and, if any is absent, throws an exception naming
 * the missing ID. The resulting binding exposes the children as final fields and the root through
 * getRoot.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KeyDetailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SimpleDraweeView avatarView;

    @NonNull
    public final TextView keyCountView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView titleView;

    private KeyDetailBinding(@NonNull final FrameLayout root,
                             @NonNull final SimpleDraweeView avatarView,
                             @NonNull final TextView keyCountView,
                             @NonNull final TextView timeView,
                             @NonNull final TextView titleView) {
        this.root = root;
        this.avatarView = avatarView;
        this.keyCountView = keyCountView;
        this.timeView = timeView;
        this.titleView = titleView;
    }

    @NonNull
    public static KeyDetailBinding bind(@NonNull final View rootView) {
        int id;
        // Each lookup is nested inside the previous success, so on the first null control reaches
        // the break with id left at that lookup. For instance, an absent time_view yields a
        // message with its resource name, and title_view is never searched.
        missingId:
        {
            id = R.id.avatar_view;
            SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView != null) {
                id = R.id.key_count_view;
                TextView keyCountView = ViewBindings.findChildViewById(rootView, id);
                if (keyCountView != null) {
                    id = R.id.time_view;
                    TextView timeView = ViewBindings.findChildViewById(rootView, id);
                    if (timeView != null) {
                        id = R.id.title_view;
                        TextView titleView = ViewBindings.findChildViewById(rootView, id);
                        if (titleView != null) {
                            return new KeyDetailBinding((FrameLayout) rootView,
                                    avatarView,
                                    keyCountView,
                                    timeView,
                                    titleView);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static KeyDetailBinding inflate(@NonNull final LayoutInflater inflater,
                                           @Nullable final ViewGroup parent,
                                           final boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view, so attaching is decided separately below.
        final View view = inflater.inflate(R.layout.item_self_key_detailed_page, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true; addView then makes the inflated root a
            // child of parent before it is bound.
            parent.addView(view);
        }
        return KeyDetailBinding.bind(view);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
