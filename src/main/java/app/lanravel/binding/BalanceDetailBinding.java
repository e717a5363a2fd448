/*
 * Binds the four views of one balance-detail row under a FrameLayout root: an avatar image and
 * key-count, time and title texts. inflate creates the view tree and hands its root to bind. bind
 * checks the ids in a fixed order and either returns a binding with all four fields set or throws
 * NullPointerException naming the first absent id. The fields are public and final, so callers
 * read them directly once bound.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class BalanceDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView keyCountView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  private BalanceDetailBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull TextView keyCountView,
      @NonNull TextView timeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.keyCountView = keyCountView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent yet still return the root itself, which bind needs. The addView call below then does
    // the attaching.
    View root = inflater.inflate(R.layout.item_self_balance_detailed_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return BalanceDetailBinding.bind(root);
  }

  @NonNull
  public static BalanceDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the failing id survives the break and can be
    // turned into a resource name below.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.key_count_view;
      TextView keyCountView = ViewBindings.findChildViewById(rootView, id);
      if (keyCountView == null) {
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

      // The cast assumes the layout's top element is a FrameLayout. Any other root type fails here
      // with ClassCastException, even though all four lookups succeeded.
      return new BalanceDetailBinding((FrameLayout) rootView, avatarView, keyCountView, timeView,
          titleView);
    }
    // Reached only through a break. The message carries the full resource name, which shows which
    // child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
