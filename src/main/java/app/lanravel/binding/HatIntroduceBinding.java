/*
 * Binds a view tree that is already inflated. It finds the close image and a nested container, and
 * the container gets its own binding from RecyclerListBinding3.bind. Both are returned with the
 * root cast to ConstraintLayout. There is no inflate method, so callers must supply the view.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class HatIntroduceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final RecyclerListBinding3 hatIntroduceLayout;

  private HatIntroduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeView,
      @NonNull RecyclerListBinding3 hatIntroduceLayout) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.hatIntroduceLayout = hatIntroduceLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HatIntroduceBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.hat_introduce_layout;
      // This view is looked up as a plain View because it is handed whole to another binding's
      // bind rather than stored as-is.
      View hatIntroduceLayout = ViewBindings.findChildViewById(rootView, id);
      if (hatIntroduceLayout == null) {
        break missingId;
      }
      // This runs only after hat_introduce_layout was found, so the nested bind always receives a
      // non-null view.
      RecyclerListBinding3 binding_hatIntroduceLayout = RecyclerListBinding3.bind(hatIntroduceLayout);

      return new HatIntroduceBinding((ConstraintLayout) rootView, closeView,
          binding_hatIntroduceLayout);
    }
    // Only close_view or hat_introduce_layout can appear in this message, whichever was searched
    // first and found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
