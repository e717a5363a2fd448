/*
 * Binds a withdrawal screen rooted in a FrameLayout. It holds a MaterialToolbar, a
 * NestedScrollView, several TextViews, an AppCompatEditText inside its own FrameLayout, two image
 * views, a CardConstraintLayout, a SkyStateButton and an AppStyleButton. One section is an
 * included layout exposed as a PayInfoBinding child binding rather than as a bare view. bind runs
 * fourteen lookups in field order, delegating the first to PayInfoBinding.bind, and builds the
 * instance only when all succeed. Otherwise it throws a NullPointerException naming the first ID
 * not found.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class WithdrawalBinding implements ViewBinding {

  @NonNull
  public final FrameLayout root;

  /**
   * Child binding of the included layout found by ID; its inner views are reached through this
   * object, not listed here.
   */
  @NonNull
  public final PayInfoBinding alipayInfo;

  @NonNull
  public final TextView balanceCountView;

  @NonNull
  public final TextView balletDescView;

  @NonNull
  public final AppCompatImageView balletGuideView;

  @NonNull
  public final AppCompatImageView clearText;

  @NonNull
  public final SkyStateButton detailedView;

  @NonNull
  public final FrameLayout editLayout;

  @NonNull
  public final AppCompatEditText editTextView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CardConstraintLayout selfKeyLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView withdrawalMaxView;

  @NonNull
  public final TextView withdrawalRulesView;

  @NonNull
  public final AppStyleButton withdrawalView;

  /**
   * Private; bind is the only caller and passes fifteen non-null arguments, the root followed by
   * the fourteen children in lookup order.
   */
  private WithdrawalBinding(@NonNull FrameLayout root,
      @NonNull PayInfoBinding alipayInfo, @NonNull TextView balanceCountView,
      @NonNull TextView balletDescView, @NonNull AppCompatImageView balletGuideView,
      @NonNull AppCompatImageView clearText, @NonNull SkyStateButton detailedView,
      @NonNull FrameLayout editLayout, @NonNull AppCompatEditText editTextView,
      @NonNull NestedScrollView scrollView, @NonNull CardConstraintLayout selfKeyLayout,
      @NonNull MaterialToolbar toolbar, @NonNull TextView withdrawalMaxView,
      @NonNull TextView withdrawalRulesView, @NonNull AppStyleButton withdrawalView) {
    this.root = root;
    this.alipayInfo = alipayInfo;
    this.balanceCountView = balanceCountView;
    this.balletDescView = balletDescView;
    this.balletGuideView = balletGuideView;
    this.clearText = clearText;
    this.detailedView = detailedView;
    this.editLayout = editLayout;
    this.editTextView = editTextView;
    this.scrollView = scrollView;
    this.selfKeyLayout = selfKeyLayout;
    this.toolbar = toolbar;
    this.withdrawalMaxView = withdrawalMaxView;
    this.withdrawalRulesView = withdrawalRulesView;
    this.withdrawalView = withdrawalView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WithdrawalBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the child that was missing.
    int id;
    missingId: {
      id = R.id.alipay_info;
      // Kept as a plain View only long enough to hand it to PayInfoBinding.bind.
      View alipayInfo = ViewBindings.findChildViewById(rootView, id);
      if (alipayInfo == null) {
        break missingId;
      }
      // Runs before any other direct child is checked, so an exception from the nested bind
      // appears even if later views are also missing.
      PayInfoBinding binding_alipayInfo = PayInfoBinding.bind(alipayInfo);

      id = R.id.balance_count_view;
      TextView balanceCountView = ViewBindings.findChildViewById(rootView, id);
      if (balanceCountView == null) {
        break missingId;
      }

      id = R.id.ballet_desc_view;
      TextView balletDescView = ViewBindings.findChildViewById(rootView, id);
      if (balletDescView == null) {
        break missingId;
      }

      id = R.id.ballet_guide_view;
      AppCompatImageView balletGuideView = ViewBindings.findChildViewById(rootView, id);
      if (balletGuideView == null) {
        break missingId;
      }

      id = R.id.clear_text;
      AppCompatImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.detailed_view;
      SkyStateButton detailedView = ViewBindings.findChildViewById(rootView, id);
      if (detailedView == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      FrameLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      // Each lookup searches the descendants of rootView, not just its direct children, so how
      // deeply a view is nested in the layout does not matter here.
      AppCompatEditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // This scroll view is a descendant, not the root; the root stays the FrameLayout cast below.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.self_key_layout;
      CardConstraintLayout selfKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (selfKeyLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.withdrawal_max_view;
      TextView withdrawalMaxView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalMaxView == null) {
        break missingId;
      }

      id = R.id.withdrawal_rules_view;
      TextView withdrawalRulesView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalRulesView == null) {
        break missingId;
      }

      id = R.id.withdrawal_view;
      AppStyleButton withdrawalView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalView == null) {
        break missingId;
      }

      // Control reaches here only when all fourteen lookups succeed; the cast then requires
      // rootView to be a FrameLayout.
      return new WithdrawalBinding((FrameLayout) rootView, binding_alipayInfo, balanceCountView,
          balletDescView, balletGuideView, clearText, detailedView, editLayout, editTextView,
          scrollView, selfKeyLayout, toolbar, withdrawalMaxView, withdrawalRulesView,
          withdrawalView);
    }
    // Example: with withdrawal_rules_view absent, the twelve lookups before it pass, id holds that
    // ID, and the message is the fixed prefix followed by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
