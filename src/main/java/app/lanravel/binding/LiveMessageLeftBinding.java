/*
 * Binds the ten child views of the item_message_detail_live_left layout under a LinearLayout root.
 * They are avatar and cover images, an icon, a content card, label and live action buttons, a user
 * layout, and name, time and title texts. inflate builds the layout detached, adds it to the
 * parent only on request, then passes the new root to bind. bind looks up each id in a fixed order
 * and either returns a binding whose fields are all non-null or throws a NullPointerException
 * naming the first id not found.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class LiveMessageLeftBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final CardFrameLayout contentLayout;

  @NonNull
  public final SimpleDraweeView coverView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final SkyStateButton labelView;

  @NonNull
  public final SkyStateButton liveActionView;

  /**
   * This is a LinearLayout child, separate from the LinearLayout root. Both have the same type, so
   * take care not to confuse rootView with this field.
   */
  @NonNull
  public final LinearLayout liveUserLayout;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * The eleven parameters include three TextViews, two SimpleDraweeViews, two SkyStateButtons and
   * two LinearLayouts. bind passes them in the same order as its lookups, and a swap within one
   * type would compile but bind the wrong view.
   */
  private LiveMessageLeftBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull CardFrameLayout contentLayout,
      @NonNull SimpleDraweeView coverView, @NonNull AppCompatImageView iconView,
      @NonNull SkyStateButton labelView, @NonNull SkyStateButton liveActionView,
      @NonNull LinearLayout liveUserLayout, @NonNull TextView nameView, @NonNull TextView timeView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.contentLayout = contentLayout;
    this.coverView = coverView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.liveActionView = liveActionView;
    this.liveUserLayout = liveUserLayout;
    this.nameView = nameView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMessageLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the inflated item root itself; parent, if any,
    // only informs its layout parameters.
    View root = inflater.inflate(R.layout.item_message_detail_live_left, parent, false);
    // Callers that pass true must also pass a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMessageLeftBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child and reports its id.
        int id;
        missingId: {
            // The ten lookups run in alphabetical order of id, from avatar_view to title_view.
            // Each one sets id first so the failure path can name it.
            id = R.id.avatar_view;
            SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            CardFrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.cover_view;
            SimpleDraweeView coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.icon_view;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.label_view;
            // findChildViewById returns its result as the type declared here. If the layout places
            // another class under label_view, that shows up as a ClassCastException, not as a
            // missing view.
            SkyStateButton labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.live_action_view;
            SkyStateButton liveActionView = ViewBindings.findChildViewById(rootView, id);
            if (liveActionView == null) {
                break missingId;
            }

            id = R.id.live_user_layout;
            LinearLayout liveUserLayout = ViewBindings.findChildViewById(rootView, id);
            if (liveUserLayout == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.time_view;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // This line is reached only after all ten lookups succeed. The root must be a
            // LinearLayout, or this cast throws.
            return new LiveMessageLeftBinding((LinearLayout) rootView, avatarView, contentLayout,
                    coverView, iconView, labelView, liveActionView, liveUserLayout, nameView,
                    timeView, titleView);
        }
        // With time_view missing, for instance, eight lookups have passed, id is R.id.time_view,
        // and title_view is not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
