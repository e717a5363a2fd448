/*
 * Holds typed references to two SimpleDraweeViews and a SkyStateButton found by ID under a root
 * view. bind looks the three children up in a fixed order and throws a NullPointerException naming
 * the first one it cannot find. inflate adds the widget_live_honor_guest_entrance layout straight
 * into a given parent and then binds that parent, so the parent container itself becomes root.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlvoVanEntranceBinding implements ViewBinding {
    @NonNull
    public final View root;

    @NonNull
    public final SimpleDraweeView avatarView;

    @NonNull
    public final SimpleDraweeView imageView;

    @NonNull
    public final SkyStateButton textView;

    private AlvoVanEntranceBinding(@NonNull final View rootView,
                                      @NonNull final SimpleDraweeView avatarView,
                                      @NonNull final SimpleDraweeView imageView,
                                      @NonNull final SkyStateButton textView) {
        this.root = rootView;
        this.avatarView = avatarView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static AlvoVanEntranceBinding bind(@NonNull final View rootView) {
        int id;
        // id is set before every lookup, so on a miss it names the view that was not found; a miss
        // on avatar_view stops the search before image_view and text_view are tried.
        missingId:
        {
            id = R.id.avatar_view;
            SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView != null) {
                id = R.id.image_view;
                SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = R.id.text_view;
                    SkyStateButton textView = ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        return new AlvoVanEntranceBinding(rootView, avatarView, imageView, textView);
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AlvoVanEntranceBinding inflate(@NonNull final LayoutInflater inflater,
                                                    @NonNull final ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // With a non-null root and no attachToRoot argument, LayoutInflater.inflate attaches
            // the inflated views to parent and returns parent, so binding parent gives the same
            // result and root is the container.
            inflater.inflate(R.layout.widget_live_honor_guest_entrance, parent);
            return AlvoVanEntranceBinding.bind(parent);
        }
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
