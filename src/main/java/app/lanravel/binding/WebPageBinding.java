/*
 * Binds a web page screen under a LinearLayout root: a toolbar container with its title and close
 * icon, a progress bar, and a FrameLayout with id webview_container. bind finds the five children
 * in order and throws naming the first missing id; there is no inflate method.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class WebPageBinding implements ViewBinding {
  public final LinearLayout root;

  public final AppCompatImageView closeView;

  public final ProgressBar progressBar;

  public final FrameLayout toolbarLayout;

  public final TextView toolbarTitle;

  /**
   * webviewContainer is found by id only; bind does not look at what it contains.
   */
  public final FrameLayout webviewContainer;

  private WebPageBinding(LinearLayout root, AppCompatImageView closeView, ProgressBar progressBar,
      FrameLayout toolbarLayout, TextView toolbarTitle, FrameLayout webviewContainer) {
    this.root = root;
    this.closeView = closeView;
    this.progressBar = progressBar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
    this.webviewContainer = webviewContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static WebPageBinding bind(View rootView) {
    int id;
    // The order close_view, progress_bar, toolbar_layout, toolbar_title, webview_container decides
    // which id is reported when several are missing.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      id = R.id.webview_container;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root; the five found views are passed positionally.
      return new WebPageBinding((LinearLayout) rootView, closeView, progressBar, toolbarLayout,
          toolbarTitle, webviewContainer);
    }
    // Reached only after a break, with id holding the id of the failed lookup, whose resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
