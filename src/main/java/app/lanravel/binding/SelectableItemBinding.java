/*
 * Inflates or binds the item_live_background layout, a LinearLayout row holding an image, a
 * selection view and a text. inflate creates the row without attaching, adds it to the parent on
 * request, then passes it to bind. bind finds the three children in order and throws at the first
 * missing one.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class SelectableItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SimpleDraweeView imageView;

    /**
     * Plain View, so select_view is matched by ID without a class check.
     */
    @NonNull
    public final View selectView;

    @NonNull
    public final TextView textView;

    private SelectableItemBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView imageView,  @NonNull View selectView,  @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.selectView = selectView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectableItemBinding bind(@NonNull View view) {

        int id;
        // id keeps the ID of the lookup in progress, so a missing text_view yields a message
        // naming text_view after image_view and select_view were found.
        missingId: {
            id = R.id.image_view;
            SimpleDraweeView imageView = ViewBindings.findChildViewById(view, R.id.image_view);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.select_view;
            View selectView = ViewBindings.findChildViewById(view, R.id.select_view);
            if (selectView == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(view, R.id.text_view);
            if (textView == null) {
                break missingId;
            }

            return new SelectableItemBinding((LinearLayout) view, imageView, selectView, textView);
        }
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static SelectableItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the item itself rather than the parent, and
        // that item is the view bind must receive.
        View view = inflater.inflate(R.layout.item_live_background, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
