/*
 * Holds typed references to the views of an account screen whose root is a FrameLayout, so callers
 * reach each child without repeated lookups. The static bind method builds every instance. It
 * looks up twelve children by resource id in a fixed order, then passes all of them to the private
 * constructor, or throws as soon as one is missing. Every field is final and set once, so an
 * instance reflects the view tree as it stood when bind ran.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyButton;

public final class AccountSecurityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final FrameLayout nameCertifiedLayout;

  @NonNull
  public final SkyButton nameCertifiedView;

  @NonNull
  public final FrameLayout phoneNumberLayout;

  @NonNull
  public final SkyButton phoneNumberView;

  @NonNull
  public final FrameLayout realIdLayout;

  @NonNull
  public final SkyButton realIdView;

  @NonNull
  public final AppStyleButton suicideView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout weixinLayout;

  @NonNull
  public final SkyButton weixinView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. The constructor does no checking of its own and stores each reference as given.
   */
  private AccountSecurityBinding(@NonNull FrameLayout root, @NonNull LinearLayout contentLayout,
      @NonNull EmptyView emptyView, @NonNull FrameLayout nameCertifiedLayout,
      @NonNull SkyButton nameCertifiedView, @NonNull FrameLayout phoneNumberLayout,
      @NonNull SkyButton phoneNumberView, @NonNull FrameLayout realIdLayout,
      @NonNull SkyButton realIdView, @NonNull AppStyleButton suicideView,
      @NonNull MaterialToolbar toolbar, @NonNull FrameLayout weixinLayout,
      @NonNull SkyButton weixinView) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.nameCertifiedLayout = nameCertifiedLayout;
    this.nameCertifiedView = nameCertifiedView;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneNumberView = phoneNumberView;
    this.realIdLayout = realIdLayout;
    this.realIdView = realIdView;
    this.suicideView = suicideView;
    this.toolbar = toolbar;
    this.weixinLayout = weixinLayout;
    this.weixinView = weixinView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountSecurityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the resource id of
    // the lookup that failed.
    int id;
    // Each failed lookup breaks out of this block, which skips the return and falls through to the
    // throw. For example, if only the toolbar is absent, nine lookups succeed, id is left at
    // R.id.toolbar, and the error names that id.
    missingId: {
      id = R.id.content_layout;
      // findChildViewById searches beneath rootView's children, not rootView itself, and returns
      // null when rootView is not a ViewGroup. A view of the wrong type fails the assignment with
      // ClassCastException rather than reaching the null check.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.name_certified_layout;
      FrameLayout nameCertifiedLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameCertifiedLayout == null) {
        break missingId;
      }

      id = R.id.name_certified_view;
      SkyButton nameCertifiedView = ViewBindings.findChildViewById(rootView, id);
      if (nameCertifiedView == null) {
        break missingId;
      }

      id = R.id.phone_number_layout;
      FrameLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.phone_number_view;
      SkyButton phoneNumberView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberView == null) {
        break missingId;
      }

      id = R.id.real_id_layout;
      FrameLayout realIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (realIdLayout == null) {
        break missingId;
      }

      id = R.id.real_id_view;
      SkyButton realIdView = ViewBindings.findChildViewById(rootView, id);
      if (realIdView == null) {
        break missingId;
      }

      id = R.id.suicide_view;
      AppStyleButton suicideView = ViewBindings.findChildViewById(rootView, id);
      if (suicideView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weixin_layout;
      FrameLayout weixinLayout = ViewBindings.findChildViewById(rootView, id);
      if (weixinLayout == null) {
        break missingId;
      }

      id = R.id.weixin_view;
      SkyButton weixinView = ViewBindings.findChildViewById(rootView, id);
      if (weixinView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (SkyButton,
      // FrameLayout), so a swap would still compile but would bind the wrong views.
      return new AccountSecurityBinding((FrameLayout) rootView, contentLayout, emptyView,
          nameCertifiedLayout, nameCertifiedView, phoneNumberLayout, phoneNumberView, realIdLayout,
          realIdView, suicideView, toolbar, weixinLayout, weixinView);
    }
    // Turns the saved id into its full resource name for the message. The variable may reuse the
    // label's name because Java keeps labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the entry name of the missing view, for example id/toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
