/*
 * Wraps an existing view whose single required descendant is a SkyPagView. bind finds that child
 * by ID and throws, with its resource name, if it is absent.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.pag.SkyPagView;

public final class LivePlayModeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SkyPagView livePlayModePagView;

  private LivePlayModeBinding(@NonNull View rootView, @NonNull SkyPagView pagView) {
    this.rootView = rootView;
    this.livePlayModePagView = pagView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlayModeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.live_play_mode_pag_view;
      SkyPagView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      // The root is stored uncast, so any View type may serve as root. Only the child's type is
      // constrained, and only after it has been found.
      return new LivePlayModeBinding(rootView, pagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
