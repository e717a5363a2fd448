/*
 * Binds one seat item under a FrameLayout root: an avatar image, an image used as a checkbox, a
 * state-style index button and a state text. inflate creates the item from its layout and passes
 * the root to bind. bind looks up the four ids in order, building the binding only when all are
 * found and throwing with the first missing id's name otherwise.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateThemeButton;

public final class SeatItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  /**
   * The field is named checkbox, while the constructor parameter and the local in bind are
   * checkboxView. All of them refer to the view found under R.id.checkbox, which is an image view,
   * not a CheckBox widget.
   */
  @NonNull
  public final AppCompatImageView checkbox;

  @NonNull
  public final SkyStateThemeButton indexView;

  @NonNull
  public final TextView stateView;

  private SeatItemBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView avatarView,
      @NonNull AppCompatImageView checkboxView, @NonNull SkyStateThemeButton indexView,
      @NonNull TextView stateView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.checkbox = checkboxView;
    this.indexView = indexView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item view itself for bind, while parent still
    // supplies its layout params. A caller passing attachToParent true must give a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.item_game_prop_panel_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SeatItemBinding.bind(root);
  }

  @NonNull
  public static SeatItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // This id is checkbox, not checkbox_view, and its lookup comes second, so it is reported
      // only when avatar_view was found.
      id = R.id.checkbox;
      AppCompatImageView checkboxView = ViewBindings.findChildViewById(rootView, id);
      if (checkboxView == null) {
        break missingId;
      }

      id = R.id.index_view;
      SkyStateThemeButton indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.state_view;
      TextView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The cast to FrameLayout is checked only here, after all four children are resolved.
      return new SeatItemBinding((FrameLayout) rootView, avatarView, checkboxView, indexView,
          stateView);
    }
    // Only a break reaches this line, so id names exactly one missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
