/*
 * Binds the item_notify_follow_page layout, whose RelativeLayout root contains an avatar image and
 * four SkyStateButton children. inflate builds the layout without attaching it, adds it to parent
 * on request, and passes the root to bind, which looks up the five children by id and throws
 * naming the first one absent. Because four fields share one type, the order of constructor
 * arguments is what keeps each button on its own field.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class ObveVexBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SkyStateButton actionView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SkyStateButton descView;

  @NonNull
  public final SkyStateButton followMutualView;

  @NonNull
  public final SkyStateButton nameView;

  private ObveVexBinding(@NonNull RelativeLayout root, @NonNull SkyStateButton actionView,
      @NonNull SimpleDraweeView avatarView, @NonNull SkyStateButton descView,
      @NonNull SkyStateButton followMutualView, @NonNull SkyStateButton nameView) {
    this.root = root;
    this.actionView = actionView;
    this.avatarView = avatarView;
    this.descView = descView;
    this.followMutualView = followMutualView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a RelativeLayout; the cast at the return throws ClassCastException otherwise.
   */
  @NonNull
  public static ObveVexBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups follow the field order, so a layout missing both desc_view and name_view reports
    // desc_view.
    missingId: {
      id = R.id.action_view;
      SkyStateButton actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      SkyStateButton descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.follow_mutual_view;
      SkyStateButton followMutualView = ViewBindings.findChildViewById(rootView, id);
      if (followMutualView == null) {
        break missingId;
      }

      id = R.id.name_view;
      SkyStateButton nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      return new ObveVexBinding((RelativeLayout) rootView, actionView, avatarView, descView,
          followMutualView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * attachToParent true with a null parent fails at parent.addView, so parent is required in that
   * case.
   */
  @NonNull
  public static ObveVexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root itself, which bind casts; parent supplies
    // its layout params.
    View root = inflater.inflate(R.layout.item_notify_follow_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
