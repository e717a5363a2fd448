/*
 * Binds a FrameLayout-rooted profile screen built from five included layouts, each wrapped in its
 * own binding, plus a content layout, a state button, a styled button and a nested scroll view.
 * bind checks ids in a fixed order: bottom bar, content, header, image, invite code,
 * questionnaire, request, scroll, secret. It runs each included layout's own bind as soon as that
 * layout's root is found and throws on the first missing view. Only a fully bound screen reaches
 * the private constructor.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import li.etc.skywidget.button.SkyStateButton;

public final class ProfileSettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Nested binding for the view under bottom_bar_layout; the other fields typed as bindings are
   * built the same way from their own ids.
   */
  @NonNull
  public final LiveBottomBarBinding bottomBarLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProfileDetailBinding headerLayout;

  @NonNull
  public final FollowCardBinding imageLayout;

  /**
   * Holds the view found under the invite_code_view id; the constructor parameter and local
   * variable carry that id's name, while the field is named registerCodeText.
   */
  @NonNull
  public final SkyStateButton registerCodeText;

  @NonNull
  public final QaDetailBinding questionnaireLayout;

  @NonNull
  public final AppStyleButton requestToUserView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final UserProfileDetailBinding secretLayout;

  private ProfileSettingsBinding(@NonNull FrameLayout root,
      @NonNull LiveBottomBarBinding bottomBarLayout, @NonNull LinearLayout contentLayout,
      @NonNull ProfileDetailBinding headerLayout, @NonNull FollowCardBinding imageLayout,
      @NonNull SkyStateButton inviteCodeView, @NonNull QaDetailBinding questionnaireLayout,
      @NonNull AppStyleButton requestToUserView, @NonNull NestedScrollView scrollView,
      @NonNull UserProfileDetailBinding secretLayout) {
    this.root = root;
    this.bottomBarLayout = bottomBarLayout;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.imageLayout = imageLayout;
    this.registerCodeText = inviteCodeView;
    this.questionnaireLayout = questionnaireLayout;
    this.requestToUserView = requestToUserView;
    this.scrollView = scrollView;
    this.secretLayout = secretLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileSettingsBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_bar_layout;
      View bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }
      // bottom_bar_layout comes first, so a failure inside its nested bind is reported before any
      // other child of this screen is looked up.
      LiveBottomBarBinding binding_bottomBarLayout = LiveBottomBarBinding.bind(bottomBarLayout);

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      ProfileDetailBinding binding_headerLayout = ProfileDetailBinding.bind(headerLayout);

      id = R.id.image_layout;
      View imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }
      FollowCardBinding binding_imageLayout = FollowCardBinding.bind(imageLayout);

      id = R.id.invite_code_view;
      // Passed to the constructor as its sixth argument and stored in registerCodeText.
      SkyStateButton inviteCodeView = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeView == null) {
        break missingId;
      }

      id = R.id.questionnaire_layout;
      View questionnaireLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireLayout == null) {
        break missingId;
      }
      QaDetailBinding binding_questionnaireLayout = QaDetailBinding.bind(questionnaireLayout);

      id = R.id.request_to_user_view;
      AppStyleButton requestToUserView = ViewBindings.findChildViewById(rootView, id);
      if (requestToUserView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secret_layout;
      View secretLayout = ViewBindings.findChildViewById(rootView, id);
      if (secretLayout == null) {
        break missingId;
      }
      UserProfileDetailBinding binding_secretLayout = UserProfileDetailBinding.bind(secretLayout);

      // The FrameLayout cast is reached only after all nine lookups and the five nested binds
      // succeed.
      return new ProfileSettingsBinding((FrameLayout) rootView, binding_bottomBarLayout,
          contentLayout, binding_headerLayout, binding_imageLayout, inviteCodeView,
          binding_questionnaireLayout, requestToUserView, scrollView, binding_secretLayout);
    }
    // For example, if scroll_view is absent but secret_layout is present, id holds
    // R.id.scroll_view and secret_layout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
