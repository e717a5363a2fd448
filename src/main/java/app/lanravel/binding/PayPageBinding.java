/*
 * Exposes as typed fields the views of a page with a price, a pay button, an invite code field and
 * a toolbar. bind checks seven ids on an inflated root. Two of them point at included sub-layouts,
 * which are wrapped in their own bindings. The instance is built only once every lookup has
 * succeeded. Callers reach the included layouts' children through headerLayout and helpCenter
 * rather than through this class.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyStateButton;

public final class PayPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A nested binding, not a view; it wraps the child found under R.id.header_layout.
   */
  @NonNull
  public final MessageListItemBinding headerLayout;

  @NonNull
  public final ContactQuestionBinding helpCenter;

  @NonNull
  public final SkyStateButton inviteCodeView;

  @NonNull
  public final AppStyleButton payView;

  @NonNull
  public final AppCompatTextView priceView;

  @NonNull
  public final TextView privacyView;

  @NonNull
  public final MaterialToolbar toolbar;

  private PayPageBinding(@NonNull FrameLayout rootView,
      @NonNull MessageListItemBinding headerLayout, @NonNull ContactQuestionBinding helpCenter,
      @NonNull SkyStateButton inviteCodeView, @NonNull AppStyleButton payView,
      @NonNull AppCompatTextView priceView, @NonNull TextView privacyView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.helpCenter = helpCenter;
    this.inviteCodeView = inviteCodeView;
    this.payView = payView;
    this.priceView = priceView;
    this.privacyView = privacyView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayPageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, so any exception thrown by the nested bind
      // leaves this method before the later ids are checked, and the reported failure may come
      // from the sub-layout.
      MessageListItemBinding bindingHeaderLayout = MessageListItemBinding.bind(headerLayout);

      id = R.id.help_center;
      View helpCenter = ViewBindings.findChildViewById(rootView, id);
      if (helpCenter == null) {
        break missingId;
      }
      // Same pattern as the header: the help center subtree is wrapped right after its lookup
      // succeeds.
      ContactQuestionBinding bindingHelpCenter = ContactQuestionBinding.bind(helpCenter);

      id = R.id.invite_code_view;
      SkyStateButton inviteCodeView = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeView == null) {
        break missingId;
      }

      id = R.id.pay_view;
      AppStyleButton payView = ViewBindings.findChildViewById(rootView, id);
      if (payView == null) {
        break missingId;
      }

      id = R.id.price_view;
      AppCompatTextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.privacy_view;
      TextView privacyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a FrameLayout root. The nested bindings are passed in place of their raw views,
      // so the raw include roots are not kept as fields.
      return new PayPageBinding((FrameLayout) rootView, bindingHeaderLayout, bindingHelpCenter,
          inviteCodeView, payView, priceView, privacyView, toolbar);
    }
    // The message names only the first missing id in lookup order; once one lookup fails, the
    // later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
