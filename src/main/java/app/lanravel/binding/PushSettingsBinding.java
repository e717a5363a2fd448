/*
 * Binds the push notification settings screen: a FrameLayout root with a toolbar, a push-all
 * button, two LinearLayout content areas, a settingPushLayout frame and six setting rows, each
 * pairing a FrameLayout with a MaterialSwitch. Only bind exists, so the caller inflates the screen
 * and passes its root. bind looks up all seventeen children in a fixed order, then builds the
 * holder with the root cast to FrameLayout. The first child not found stops the lookups and its id
 * name is thrown, so the screen never gets a binding with some rows unset.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;

import li.etc.skywidget.button.SkyButton;

public final class PushSettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Each layout and switch pair here is read from two ids with a shared prefix, such as
   * chat_massage_layout and chat_massage_switch_view; the field names keep the ids' spelling.
   */
  @NonNull
  public final FrameLayout chatMassageLayout;

  @NonNull
  public final MaterialSwitch chatMassageSwitch;

  /**
   * contentLayout and pushContentLayout are both LinearLayouts and differ only by id,
   * content_layout versus push_content_layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * pushAllButton is a SkyButton read from the push_all_state id, so its field name and id differ.
   */
  @NonNull
  public final SkyButton pushAllButton;

  @NonNull
  public final LinearLayout pushContentLayout;

  /**
   * settingPushLayout is the only FrameLayout field with no switch paired to it.
   */
  @NonNull
  public final FrameLayout settingPushLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout unlockRequestLayout;

  @NonNull
  public final MaterialSwitch unlockRequestSwitch;

  @NonNull
  public final FrameLayout unlockResultLayout;

  @NonNull
  public final MaterialSwitch unlockResultSwitch;

  @NonNull
  public final FrameLayout userAnswerLayout;

  @NonNull
  public final MaterialSwitch userAnswerSwitch;

  @NonNull
  public final FrameLayout userFollowerLayout;

  @NonNull
  public final MaterialSwitch userFollowerSwitch;

  @NonNull
  public final FrameLayout userUnlockLayout;

  @NonNull
  public final MaterialSwitch userUnlockSwitch;

  /**
   * Parameters follow the same order as the fields and the lookups in bind; with eighteen
   * parameters, several of the same type, a swapped argument still compiles, so that order has to
   * be kept in step.
   */
  private PushSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout chatMassageLayout, @NonNull MaterialSwitch chatMassageSwitch,
      @NonNull LinearLayout contentLayout, @NonNull SkyButton pushAllButton,
      @NonNull LinearLayout pushContentLayout, @NonNull FrameLayout settingPushLayout,
      @NonNull MaterialToolbar toolbar, @NonNull FrameLayout unlockRequestLayout,
      @NonNull MaterialSwitch unlockRequestSwitch, @NonNull FrameLayout unlockResultLayout,
      @NonNull MaterialSwitch unlockResultSwitch, @NonNull FrameLayout userAnswerLayout,
      @NonNull MaterialSwitch userAnswerSwitch, @NonNull FrameLayout userFollowerLayout,
      @NonNull MaterialSwitch userFollowerSwitch, @NonNull FrameLayout userUnlockLayout,
      @NonNull MaterialSwitch userUnlockSwitch) {
    this.rootView = rootView;
    this.chatMassageLayout = chatMassageLayout;
    this.chatMassageSwitch = chatMassageSwitch;
    this.contentLayout = contentLayout;
    this.pushAllButton = pushAllButton;
    this.pushContentLayout = pushContentLayout;
    this.settingPushLayout = settingPushLayout;
    this.toolbar = toolbar;
    this.unlockRequestLayout = unlockRequestLayout;
    this.unlockRequestSwitch = unlockRequestSwitch;
    this.unlockResultLayout = unlockResultLayout;
    this.unlockResultSwitch = unlockResultSwitch;
    this.userAnswerLayout = userAnswerLayout;
    this.userAnswerSwitch = userAnswerSwitch;
    this.userFollowerLayout = userFollowerLayout;
    this.userFollowerSwitch = userFollowerSwitch;
    this.userUnlockLayout = userUnlockLayout;
    this.userUnlockSwitch = userUnlockSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a FrameLayout containing every id below; otherwise bind throws
   * NullPointerException for a missing child or ClassCastException for the root.
   */
  @NonNull
  public static PushSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if user_answer_switch_view is absent, the twelve lookups before it succeed, id is
    // left at R.id.user_answer_switch_view, and the four user_follower and user_unlock lookups
    // never run, so only that id is reported.
    missingId: {
      id = R.id.chat_massage_layout;
      FrameLayout chatMassageLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatMassageLayout == null) {
        break missingId;
      }

      id = R.id.chat_massage_switch_view;
      MaterialSwitch chatMassageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chatMassageSwitch == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.push_all_state;
      SkyButton pushAllButton = ViewBindings.findChildViewById(rootView, id);
      if (pushAllButton == null) {
        break missingId;
      }

      id = R.id.push_content_layout;
      LinearLayout pushContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushContentLayout == null) {
        break missingId;
      }

      id = R.id.setting_push_layout;
      FrameLayout settingPushLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingPushLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unlock_request_layout;
      FrameLayout unlockRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockRequestLayout == null) {
        break missingId;
      }

      id = R.id.unlock_request_switch_view;
      MaterialSwitch unlockRequestSwitch = ViewBindings.findChildViewById(rootView, id);
      if (unlockRequestSwitch == null) {
        break missingId;
      }

      id = R.id.unlock_result_layout;
      FrameLayout unlockResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockResultLayout == null) {
        break missingId;
      }

      id = R.id.unlock_result_switch_view;
      MaterialSwitch unlockResultSwitch = ViewBindings.findChildViewById(rootView, id);
      if (unlockResultSwitch == null) {
        break missingId;
      }

      id = R.id.user_answer_layout;
      FrameLayout userAnswerLayout = ViewBindings.findChildViewById(rootView, id);
      if (userAnswerLayout == null) {
        break missingId;
      }

      id = R.id.user_answer_switch_view;
      MaterialSwitch userAnswerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userAnswerSwitch == null) {
        break missingId;
      }

      id = R.id.user_follower_layout;
      FrameLayout userFollowerLayout = ViewBindings.findChildViewById(rootView, id);
      if (userFollowerLayout == null) {
        break missingId;
      }

      id = R.id.user_follower_switch_view;
      MaterialSwitch userFollowerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userFollowerSwitch == null) {
        break missingId;
      }

      id = R.id.user_unlock_layout;
      FrameLayout userUnlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (userUnlockLayout == null) {
        break missingId;
      }

      id = R.id.user_unlock_switch_view;
      MaterialSwitch userUnlockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userUnlockSwitch == null) {
        break missingId;
      }

      // The root is cast only after all seventeen children are found, so a missing child is
      // reported ahead of a wrong root type.
      return new PushSettingsBinding((FrameLayout) rootView, chatMassageLayout, chatMassageSwitch,
          contentLayout, pushAllButton, pushContentLayout, settingPushLayout, toolbar,
          unlockRequestLayout, unlockRequestSwitch, unlockResultLayout, unlockResultSwitch,
          userAnswerLayout, userAnswerSwitch, userFollowerLayout, userFollowerSwitch,
          userUnlockLayout, userUnlockSwitch);
    }
    // The entry name makes the message name the setting row's view rather than a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
