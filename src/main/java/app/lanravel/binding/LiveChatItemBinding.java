/*
 * Wraps the item_live_chat layout, whose root is a single SimpleDraweeSpanTextView, so bind only
 * checks for null and casts. inflate builds the view, attaches it to parent on request and binds
 * it.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;

import androidx.viewbinding.ViewBinding;

public final class LiveChatItemBinding implements ViewBinding {
    @NonNull
    public final SimpleDraweeSpanTextView root;

    private LiveChatItemBinding(@NonNull final SimpleDraweeSpanTextView root) {
        this.root = root;
    }

    @NonNull
    public static LiveChatItemBinding bind(@NonNull final View rootView) {
        // Casting null would succeed silently, so null is rejected here with the message rootView;
        // a root of another class fails the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            return new LiveChatItemBinding((SimpleDraweeSpanTextView) rootView);
        }
    }

    @NonNull
    public static LiveChatItemBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup parent,
                                              final boolean attachToParent) {
        final View view = inflater.inflate(R.layout.item_live_chat, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return LiveChatItemBinding.bind(view);
    }

    @NonNull
    @Override
    public SimpleDraweeSpanTextView getRoot() {
        return root;
    }
}
