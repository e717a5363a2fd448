/*
 * Binds a FrameLayout screen holding a MaterialToolbar, a NestedScrollView, an edit field inside a
 * FrameLayout with a clear image, several income and withdrawal texts, a SkyStateButton, an
 * AppStyleButton, and an included section wrapped by PayInfoBinding. bind looks up thirteen
 * children in order and stops at the first one absent. The included section goes to
 * PayInfoBinding.bind as soon as it is found, so that call runs before the remaining twelve
 * lookups here.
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

public final class WithdrawalBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A nested binding, not a View. It holds the PayInfoBinding built from the child with id
   * alipay_info, and that child's views are reached through it.
   */
  @NonNull
  public final PayInfoBinding alipayInfo;

  @NonNull
  public final AppCompatImageView clearText;

  @NonNull
  public final SkyStateButton detailedView;

  @NonNull
  public final FrameLayout editLayout;

  @NonNull
  public final AppCompatEditText editTextView;

  @NonNull
  public final TextView incomeCountView;

  @NonNull
  public final TextView incomeDescView;

  @NonNull
  public final AppCompatImageView incomeGuideView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView withdrawalMaxView;

  @NonNull
  public final TextView withdrawalRulesView;

  @NonNull
  public final AppStyleButton withdrawalView;

  private WithdrawalBinding2(@NonNull FrameLayout rootView, @NonNull PayInfoBinding alipayInfo,
      @NonNull AppCompatImageView clearText, @NonNull SkyStateButton detailedView,
      @NonNull FrameLayout editLayout, @NonNull AppCompatEditText editTextView,
      @NonNull TextView incomeCountView, @NonNull TextView incomeDescView,
      @NonNull AppCompatImageView incomeGuideView, @NonNull NestedScrollView scrollView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView withdrawalMaxView,
      @NonNull TextView withdrawalRulesView, @NonNull AppStyleButton withdrawalView) {
    this.rootView = rootView;
    this.alipayInfo = alipayInfo;
    this.clearText = clearText;
    this.detailedView = detailedView;
    this.editLayout = editLayout;
    this.editTextView = editTextView;
    this.incomeCountView = incomeCountView;
    this.incomeDescView = incomeDescView;
    this.incomeGuideView = incomeGuideView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.withdrawalMaxView = withdrawalMaxView;
    this.withdrawalRulesView = withdrawalRulesView;
    this.withdrawalView = withdrawalView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawalBinding2 bind(@NonNull View view) {
    // Holds the raw included View; only the PayInfoBinding made from it is passed to the
    // constructor.
    View alipayInfo;
    int id;
    // As in the other lookups, id is set before each search, and a null breaks out with id naming
    // that child. For example, a missing scroll_view after the first eight succeed leaves id equal
    // to R.id.scroll_view.
    missingId: {
      id = R.id.alipay_info;
      alipayInfo = ViewBindings.findChildViewById(view, id);
      if (alipayInfo == null) {
        break missingId;
      }
      // Runs only after alipay_info was found. Any exception thrown by PayInfoBinding.bind
      // propagates from here, before clear_text and later ids are checked.
      PayInfoBinding binding_alipayInfo = PayInfoBinding.bind(alipayInfo);

      id = R.id.clear_text;
      AppCompatImageView clearText = ViewBindings.findChildViewById(view, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.detailed_view;
      SkyStateButton detailedView = ViewBindings.findChildViewById(view, id);
      if (detailedView == null) {
        break missingId;
      }

      // edit_layout and edit_text_view are looked up independently from the root, so both ids must
      // exist under it even if one contains the other.
      id = R.id.edit_layout;
      FrameLayout editLayout = ViewBindings.findChildViewById(view, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      AppCompatEditText editTextView = ViewBindings.findChildViewById(view, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.income_count_view;
      TextView incomeCountView = ViewBindings.findChildViewById(view, id);
      if (incomeCountView == null) {
        break missingId;
      }

      id = R.id.income_desc_view;
      TextView incomeDescView = ViewBindings.findChildViewById(view, id);
      if (incomeDescView == null) {
        break missingId;
      }

      id = R.id.income_guide_view;
      AppCompatImageView incomeGuideView = ViewBindings.findChildViewById(view, id);
      if (incomeGuideView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.withdrawal_max_view;
      TextView withdrawalMaxView = ViewBindings.findChildViewById(view, id);
      if (withdrawalMaxView == null) {
        break missingId;
      }

      id = R.id.withdrawal_rules_view;
      TextView withdrawalRulesView = ViewBindings.findChildViewById(view, id);
      if (withdrawalRulesView == null) {
        break missingId;
      }

      id = R.id.withdrawal_view;
      AppStyleButton withdrawalView = ViewBindings.findChildViewById(view, id);
      if (withdrawalView == null) {
        break missingId;
      }

      // The fourteen constructor arguments follow the field order. binding_alipayInfo, not the raw
      // View, goes in second place, and the root cast requires a FrameLayout.
      return new WithdrawalBinding2((FrameLayout) view, binding_alipayInfo, clearText, detailedView,
          editLayout, editTextView, incomeCountView, incomeDescView, incomeGuideView, scrollView,
          toolbar, withdrawalMaxView, withdrawalRulesView, withdrawalView);
    }
    // id keeps the first missing child's id, and getResourceName turns it into a name so the
    // exception text identifies that element.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
