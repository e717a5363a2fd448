/*
 * Binds a LinearLayout screen made of a toolbar FrameLayout with a title and a close image, a
 * ProgressBar, and a FrameLayout container. bind locates the five children by id and throws on the
 * first one missing. Only the FrameLayout with id webview_container is held, not any view placed
 * inside it.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only the container is bound; any WebView inside it is not a field of this binding.
   */
  @NonNull
  public final FrameLayout webviewContainer;

  private WebViewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView closeView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout toolbarLayout,
      @NonNull TextView toolbarTitle, @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.progressBar = progressBar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View view) {
    int id;
    // id is reassigned before each lookup, so the break leaves it on the failing child. If
    // toolbar_title is absent, close_view, progress_bar and toolbar_layout were already found, and
    // the message names toolbar_title.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(view, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(view, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.webview_container;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(view, id);
      if (webviewContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups are non-null. Casting view requires a LinearLayout
      // root.
      return new WebViewBinding((LinearLayout) view, closeView, progressBar, toolbarLayout,
          toolbarTitle, webviewContainer);
    }
    // getResourceName turns the failing id into its resource name for the exception text.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
