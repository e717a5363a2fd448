/*
 * Binds the item_message_detail_text_right layout, a LinearLayout root with two TextViews. inflate
 * creates the view using parent for layout params, attaches it only when asked, and passes it to
 * bind. bind finds text_view, then time_view, and throws naming whichever is absent first.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageTextRightBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView timeView;

    private MessageTextRightBinding(@NonNull final LinearLayout root,
                                    @NonNull final TextView textView,
                                    @NonNull final TextView timeView) {
        this.root = root;
        this.textView = textView;
        this.timeView = timeView;
    }

    @NonNull
    public static MessageTextRightBinding bind(@NonNull final View rootView) {
        int id;
        // With only two lookups, the failure message names text_view when that view is absent, and
        // names time_view only when text_view was found but time_view was not.
        missingId:
        {
            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = R.id.time_view;
                TextView timeView = ViewBindings.findChildViewById(rootView, id);
                if (timeView != null) {
                    // rootView must be a LinearLayout; the cast runs only after both children are
                    // found.
                    return new MessageTextRightBinding((LinearLayout) rootView, textView, timeView);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MessageTextRightBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final ViewGroup parent,
                                                  final boolean attachToParent) {
        // Because attachToRoot is false, the inflater returns the inflated root rather than
        // parent, and that root is what gets bound.
        final View view = inflater.inflate(R.layout.item_message_detail_text_right, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return MessageTextRightBinding.bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
