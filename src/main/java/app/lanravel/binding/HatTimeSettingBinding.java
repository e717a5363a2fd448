/*
 * Collects the views of a hat time setting screen rooted in a ConstraintLayout, including a nested
 * binding for an included list layout. bind resolves done_view, hat_introduce_layout,
 * loading_view, time_layout, time_view and top_layout in that order, and throws with the name of
 * the first id that is absent. The included view is found as a plain View and handed to
 * RecyclerListBinding3.bind, so its own children are bound before the remaining lookups here run.
 * The resulting binding, not the view, is stored in hatIntroduceLayout.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;
import app.lanravel.theme.loading.LoadingView;

import li.etc.skywidget.button.SkyStateThemeButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.skywidget.cornerlayout.CornerLinearLayout;

public final class HatTimeSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final RecyclerListBinding3 hatIntroduceLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final CardFrameLayout timeLayout;

  @NonNull
  public final SkyStateThemeButton timeView;

  @NonNull
  public final CornerLinearLayout topLayout;

  private HatTimeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppStyleButton doneView, @NonNull RecyclerListBinding3 hatIntroduceLayout,
      @NonNull LoadingView loadingView, @NonNull CardFrameLayout timeLayout,
      @NonNull SkyStateThemeButton timeView, @NonNull CornerLinearLayout topLayout) {
    this.rootView = rootView;
    this.doneView = doneView;
    this.hatIntroduceLayout = hatIntroduceLayout;
    this.loadingView = loadingView;
    this.timeLayout = timeLayout;
    this.timeView = timeView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HatTimeSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.hat_introduce_layout;
      // Typed as View because only the nested binding needs its concrete type; the null check
      // still guards the include itself.
      View hatIntroduceLayout = ViewBindings.findChildViewById(rootView, id);
      if (hatIntroduceLayout == null) {
        break missingId;
      }
      // An exception thrown inside RecyclerListBinding3.bind propagates directly and is not turned
      // into a break, so its message comes from that call, not from the throw below.
      RecyclerListBinding3 binding_hatIntroduceLayout = RecyclerListBinding3.bind(hatIntroduceLayout);

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.time_layout;
      CardFrameLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.time_view;
      SkyStateThemeButton timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      CornerLinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups and the nested bind have succeeded; the root must be a
      // ConstraintLayout.
      return new HatTimeSettingBinding((ConstraintLayout) rootView, doneView,
          binding_hatIntroduceLayout, loadingView, timeLayout, timeView, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
