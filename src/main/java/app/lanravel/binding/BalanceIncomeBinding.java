/*
 * Holds typed references to the views of a balance-and-income layout whose root is a LinearLayout,
 * so callers read fields instead of calling findViewById again. The static bind method looks up
 * twelve child views by id in a fixed order. It stops at the first one that is absent and throws
 * with that id's resource name. Only when all twelve are found does it call the private
 * constructor, which stores each reference in a final field, and getRoot returns the same root
 * that was passed to bind.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;

/**
 * Instances come only from bind, because the constructor is private, and every field is final and
 * non-null once construction succeeds, so a binding never changes which views it points at.
 */
public final class BalanceIncomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView allPriceView;

  @NonNull
  public final SkyStateButton balanceButtonView;

  @NonNull
  public final TextView balanceCountView;

  @NonNull
  public final TextView balanceDescView;

  @NonNull
  public final AppCompatImageView balanceIconView;

  @NonNull
  public final Group balanceLayout;

  @NonNull
  public final SkyStateButton liveIncomeButtonView;

  @NonNull
  public final TextView liveIncomeCountView;

  @NonNull
  public final TextView liveIncomeDescView;

  @NonNull
  public final AppCompatImageView liveIncomeIconView;

  @NonNull
  public final Group liveIncomeLayout;

  @NonNull
  public final CardConstraintLayout selfKeyLayout;

  private BalanceIncomeBinding(@NonNull LinearLayout rootView, @NonNull TextView allPriceView,
      @NonNull SkyStateButton balanceButtonView, @NonNull TextView balanceCountView,
      @NonNull TextView balanceDescView, @NonNull AppCompatImageView balanceIconView,
      @NonNull Group balanceLayout, @NonNull SkyStateButton liveIncomeButtonView,
      @NonNull TextView liveIncomeCountView, @NonNull TextView liveIncomeDescView,
      @NonNull AppCompatImageView liveIncomeIconView, @NonNull Group liveIncomeLayout,
      @NonNull CardConstraintLayout selfKeyLayout) {
    this.rootView = rootView;
    this.allPriceView = allPriceView;
    this.balanceButtonView = balanceButtonView;
    this.balanceCountView = balanceCountView;
    this.balanceDescView = balanceDescView;
    this.balanceIconView = balanceIconView;
    this.balanceLayout = balanceLayout;
    this.liveIncomeButtonView = liveIncomeButtonView;
    this.liveIncomeCountView = liveIncomeCountView;
    this.liveIncomeDescView = liveIncomeDescView;
    this.liveIncomeIconView = liveIncomeIconView;
    this.liveIncomeLayout = liveIncomeLayout;
    this.selfKeyLayout = selfKeyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds an already inflated view tree; this class offers no inflate method, so the caller must
   * inflate the layout and pass its root here.
   */
  @NonNull
  public static BalanceIncomeBinding bind(@NonNull View rootView) {
    // id always holds the most recent id tried, so after a break it names exactly the view that
    // was not found.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below; the block itself ends in a return, so the throw is reached only through a
    // break.
    missingId: {
      id = R.id.all_price_view;
      // findChildViewById returns null when no child of rootView has the id, which triggers the
      // break; a child of another class carrying that id fails the assignment with
      // ClassCastException instead.
      TextView allPriceView = ViewBindings.findChildViewById(rootView, id);
      if (allPriceView == null) {
        break missingId;
      }

      id = R.id.balance_button_view;
      SkyStateButton balanceButtonView = ViewBindings.findChildViewById(rootView, id);
      if (balanceButtonView == null) {
        break missingId;
      }

      id = R.id.balance_count_view;
      TextView balanceCountView = ViewBindings.findChildViewById(rootView, id);
      if (balanceCountView == null) {
        break missingId;
      }

      id = R.id.balance_desc_view;
      TextView balanceDescView = ViewBindings.findChildViewById(rootView, id);
      if (balanceDescView == null) {
        break missingId;
      }

      id = R.id.balance_icon_view;
      AppCompatImageView balanceIconView = ViewBindings.findChildViewById(rootView, id);
      if (balanceIconView == null) {
        break missingId;
      }

      id = R.id.balance_layout;
      Group balanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceLayout == null) {
        break missingId;
      }

      id = R.id.live_income_button_view;
      SkyStateButton liveIncomeButtonView = ViewBindings.findChildViewById(rootView, id);
      if (liveIncomeButtonView == null) {
        break missingId;
      }

      id = R.id.live_income_count_view;
      TextView liveIncomeCountView = ViewBindings.findChildViewById(rootView, id);
      if (liveIncomeCountView == null) {
        break missingId;
      }

      id = R.id.live_income_desc_view;
      TextView liveIncomeDescView = ViewBindings.findChildViewById(rootView, id);
      if (liveIncomeDescView == null) {
        break missingId;
      }

      id = R.id.live_income_icon_view;
      AppCompatImageView liveIncomeIconView = ViewBindings.findChildViewById(rootView, id);
      if (liveIncomeIconView == null) {
        break missingId;
      }

      id = R.id.live_income_layout;
      Group liveIncomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveIncomeLayout == null) {
        break missingId;
      }

      id = R.id.self_key_layout;
      CardConstraintLayout selfKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (selfKeyLayout == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root a precondition; any other root type throws
      // ClassCastException even when all twelve children exist.
      return new BalanceIncomeBinding((LinearLayout) rootView, allPriceView, balanceButtonView,
          balanceCountView, balanceDescView, balanceIconView, balanceLayout, liveIncomeButtonView,
          liveIncomeCountView, liveIncomeDescView, liveIncomeIconView, liveIncomeLayout,
          selfKeyLayout);
    }
    // getResourceName turns the numeric id into its package:type/name string, so a missing
    // balance_icon_view is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is an exception, not a null return, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
