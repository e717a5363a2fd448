/*
 * Binds a ConstraintLayout-rooted navigation bar with four tabs: live, notify, discovery and user.
 * Each tab has a clickable area and an icon, and the notify tab also has a count view. bind
 * resolves nine children by their navigation_ ids in a fixed order and throws NullPointerException
 * naming the first one missing. Field names differ from several ids, and the private constructor
 * maps one to the other, so the argument order passed by bind must match the constructor's
 * parameter order.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class NavigationBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Filled from navigation_discovery_icon, while the matching tab area, discoveryTab, comes from
   * navigation_recommend_button.
   */
  @NonNull
  public final AppCompatImageView discoveryIcon;

  /**
   * Filled from navigation_live_button and held as a plain View, so any view class with that id
   * satisfies bind.
   */
  @NonNull
  public final View liveTab;

  @NonNull
  public final AppCompatImageView liveIcon;

  @NonNull
  public final View notifyTab;

  /**
   * Taken from navigation_notify_count_view as a plain View; callers needing text or other
   * subclass methods must cast it themselves.
   */
  @NonNull
  public final View navigationNotifyCountView;

  @NonNull
  public final AppCompatImageView notifyIcon;

  @NonNull
  public final View discoveryTab;

  /**
   * Filled from navigation_self_button, and userIcon from navigation_self_icon.
   */
  @NonNull
  public final View userTab;

  @NonNull
  public final AppCompatImageView userIcon;

  /**
   * Parameter names follow the layout ids, but the fields do not. liveButton becomes liveTab,
   * notifyButton becomes notifyTab, notifyCountView becomes navigationNotifyCountView,
   * recommendButton becomes discoveryTab, and selfButton and selfIcon become userTab and userIcon.
   * Several parameters share the type View, so swapped arguments still compile and only misroute
   * the views.
   */
  private NavigationBarBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView discoveryIcon, @NonNull View liveButton,
      @NonNull AppCompatImageView liveIcon, @NonNull View notifyButton,
      @NonNull View notifyCountView, @NonNull AppCompatImageView notifyIcon,
      @NonNull View recommendButton, @NonNull View selfButton,
      @NonNull AppCompatImageView selfIcon) {
    this.root = root;
    this.discoveryIcon = discoveryIcon;
    this.liveTab = liveButton;
    this.liveIcon = liveIcon;
    this.notifyTab = notifyButton;
    this.navigationNotifyCountView = notifyCountView;
    this.notifyIcon = notifyIcon;
    this.discoveryTab = recommendButton;
    this.userTab = selfButton;
    this.userIcon = selfIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NavigationBarBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up. If, for example, navigation_notify_count_view is absent, the
    // first four lookups pass and the exception names that fifth id.
    int id;
    missingId: {
      id = R.id.navigation_discovery_icon;
      AppCompatImageView discoveryIcon = ViewBindings.findChildViewById(rootView, R.id.navigation_discovery_icon);
      if (discoveryIcon == null) {
        break missingId;
      }

      id = R.id.navigation_live_button;
      View liveButton = ViewBindings.findChildViewById(rootView, R.id.navigation_live_button);
      if (liveButton == null) {
        break missingId;
      }

      id = R.id.navigation_live_icon;
      AppCompatImageView liveIcon = ViewBindings.findChildViewById(rootView, R.id.navigation_live_icon);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.navigation_notify_button;
      View notifyButton = ViewBindings.findChildViewById(rootView, R.id.navigation_notify_button);
      if (notifyButton == null) {
        break missingId;
      }

      id = R.id.navigation_notify_count_view;
      View notifyCountView = ViewBindings.findChildViewById(rootView, R.id.navigation_notify_count_view);
      if (notifyCountView == null) {
        break missingId;
      }

      id = R.id.navigation_notify_icon;
      AppCompatImageView notifyIcon = ViewBindings.findChildViewById(rootView, R.id.navigation_notify_icon);
      if (notifyIcon == null) {
        break missingId;
      }

      id = R.id.navigation_recommend_button;
      View recommendButton = ViewBindings.findChildViewById(rootView, R.id.navigation_recommend_button);
      if (recommendButton == null) {
        break missingId;
      }

      id = R.id.navigation_self_button;
      View selfButton = ViewBindings.findChildViewById(rootView, R.id.navigation_self_button);
      if (selfButton == null) {
        break missingId;
      }

      id = R.id.navigation_self_icon;
      AppCompatImageView selfIcon = ViewBindings.findChildViewById(rootView, R.id.navigation_self_icon);
      if (selfIcon == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, not the field declaration order.
      // The root must be a ConstraintLayout or the cast throws.
      return new NavigationBarBinding((ConstraintLayout) rootView, discoveryIcon, liveButton,
          liveIcon, notifyButton, notifyCountView, notifyIcon, recommendButton, selfButton,
          selfIcon);
    }
    // Reached only by a break out of the labelled block, after which id names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
