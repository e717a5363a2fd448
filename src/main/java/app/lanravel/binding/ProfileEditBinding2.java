/*
 * Binds a FrameLayout-rooted profile editing screen whose children mix plain views with four
 * included layouts that get their own bindings. The plain views are a content layout, preview and
 * save buttons, and a toolbar. For each included layout, bind finds its root view and at once
 * calls that layout's own bind, storing the nested binding rather than the view. Callers therefore
 * reach inner views through fields such as completionInfoLayout. A missing view, outer or nested,
 * ends binding with an exception, and nothing partial is returned.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

public final class ProfileEditBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Nested binding built from the view under about_me_layout; that view itself is its getRoot.
   */
  @NonNull
  public final ProfileDetailBinding2 aboutMeLayout;

  @NonNull
  public final ProfileEditBinding basicLayout;

  @NonNull
  public final CompletionProgressBinding completionInfoLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final GalleryBinding galleryLayout;

  @NonNull
  public final AppStyleButton previewView;

  @NonNull
  public final AppStyleButton saveView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ProfileEditBinding2(@NonNull FrameLayout root,
      @NonNull ProfileDetailBinding2 aboutMeLayout, @NonNull ProfileEditBinding basicLayout,
      @NonNull CompletionProgressBinding completionInfoLayout,
      @NonNull LinearLayout contentLayout, @NonNull GalleryBinding galleryLayout,
      @NonNull AppStyleButton previewView, @NonNull AppStyleButton saveView,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.aboutMeLayout = aboutMeLayout;
    this.basicLayout = basicLayout;
    this.completionInfoLayout = completionInfoLayout;
    this.contentLayout = contentLayout;
    this.galleryLayout = galleryLayout;
    this.previewView = previewView;
    this.saveView = saveView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileEditBinding2 bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.about_me_layout;
      // Held as plain View: only its presence is checked here before it is handed to the nested
      // bind.
      View aboutMeLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutMeLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining outer ids are checked, so a failure inside it
      // surfaces before later outer children such as toolbar are looked up.
      ProfileDetailBinding2 binding_aboutMeLayout = ProfileDetailBinding2.bind(aboutMeLayout);

      id = R.id.basic_layout;
      View basicLayout = ViewBindings.findChildViewById(rootView, id);
      if (basicLayout == null) {
        break missingId;
      }
      ProfileEditBinding binding_basicLayout = ProfileEditBinding.bind(basicLayout);

      id = R.id.completion_info_layout;
      View completionInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (completionInfoLayout == null) {
        break missingId;
      }
      // For example, if completion_info_layout lacks progress_view, CompletionProgressBinding.bind
      // throws naming progress_view, and content_layout and the later ids are never looked up.
      CompletionProgressBinding binding_completionInfoLayout = CompletionProgressBinding.bind(completionInfoLayout);

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.gallery_layout;
      View galleryLayout = ViewBindings.findChildViewById(rootView, id);
      if (galleryLayout == null) {
        break missingId;
      }
      GalleryBinding binding_galleryLayout = GalleryBinding.bind(galleryLayout);

      id = R.id.preview_view;
      AppStyleButton previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.save_view;
      AppStyleButton saveView = ViewBindings.findChildViewById(rootView, id);
      if (saveView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only the nested bindings, not their root views, go to the constructor.
      return new ProfileEditBinding2((FrameLayout) rootView, binding_aboutMeLayout,
          binding_basicLayout, binding_completionInfoLayout, contentLayout, binding_galleryLayout,
          previewView, saveView, toolbar);
    }
    // id here is always an outer id, because failures inside nested binds throw from within those
    // binds and never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
