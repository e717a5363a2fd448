/*
 * Attaches the widget_live_float layout to an existing parent and binds its background
 * PAGImageView, two marquee text views and a spacer view. inflate adds the layout's views straight
 * into the given parent and then binds that parent. As a result, the binding's root is the
 * caller's container, not a new view. bind can also be called directly on a container that already
 * holds these children.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.lanravel.real.R;
import app.lanravel.real.view.live.MarqueeDraweeSpanTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.libpag.PAGImageView;

public final class LiveFloatWidgetBinding implements ViewBinding {
  /**
   * This is typed as a plain View because the root is whatever container was passed in, not a
   * fixed layout class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final PAGImageView backgroundView;

  @NonNull
  public final MarqueeDraweeSpanTextView marqueeTextView1;

  @NonNull
  public final MarqueeDraweeSpanTextView marqueeTextView2;

  @NonNull
  public final View spaceView;

  private LiveFloatWidgetBinding(@NonNull View rootView, @NonNull PAGImageView backgroundView,
      @NonNull MarqueeDraweeSpanTextView marqueeTextView1,
      @NonNull MarqueeDraweeSpanTextView marqueeTextView2, @NonNull View spaceView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.marqueeTextView1 = marqueeTextView1;
    this.marqueeTextView2 = marqueeTextView2;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFloatWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, despite the @NonNull annotation, because the layout
    // cannot be added without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to that parent
    // and returns the parent itself. That is why the return value is ignored and parent is what
    // gets bound.
    inflater.inflate(R.layout.widget_live_float, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveFloatWidgetBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child and reports its id.
        int id;
        missingId: {
            id = R.id.background_view;
            PAGImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.marquee_text_view_1;
            MarqueeDraweeSpanTextView marqueeTextView1 = ViewBindings.findChildViewById(rootView, id);
            if (marqueeTextView1 == null) {
                break missingId;
            }

            id = R.id.marquee_text_view_2;
            MarqueeDraweeSpanTextView marqueeTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (marqueeTextView2 == null) {
                break missingId;
            }

            id = R.id.space_view;
            View spaceView = ViewBindings.findChildViewById(rootView, id);
            if (spaceView == null) {
                break missingId;
            }

            // There is no cast here: the root is stored as the View it was given, so any container
            // type is accepted.
            return new LiveFloatWidgetBinding(rootView, backgroundView, marqueeTextView1,
                    marqueeTextView2, spaceView);
        }
        // For instance, if the parent holds no marquee_text_view_2, id is that resource and
        // space_view is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
