/*
 * Wraps a FrameLayout root that must contain a CardFrameLayout with the ID content_layout; bind
 * looks it up once and throws if it is absent.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class ContentFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final CardFrameLayout contentLayout;

    private ContentFrameBinding(@NonNull FrameLayout root, @NonNull CardFrameLayout contentLayout) {
        this.root = root;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static ContentFrameBinding bind(@NonNull View rootView) {
        int i = R.id.content_layout;
        CardFrameLayout contentLayout = (CardFrameLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
        if (contentLayout == null) {
            // getResourceName turns the numeric ID into its package:id/entry form, so the message
            // shows a readable resource name instead of a bare integer.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        }
        // The root is cast to FrameLayout, so any other root type throws ClassCastException here.
        return new ContentFrameBinding((FrameLayout) rootView, contentLayout);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
