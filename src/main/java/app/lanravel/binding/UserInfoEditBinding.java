/*
 * Gives typed access to an editing screen rooted at a FrameLayout. It includes a toolbar, a scroll
 * view, audio controls, several layout/value-button pairs, three image slots, an empty view and a
 * save button. bind resolves twenty-five child ids in alphabetical order and passes what it finds
 * to the private constructor. Most ids become plain view fields, but each image_view id is wrapped
 * by CardImageItemBinding.bind, so that slot is reached through a nested binding. Any absent id
 * ends the search with an exception naming it, and no UserInfoEditBinding is returned.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.mediawidget.audioplayer.AudioPlayerButton;
import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.button.SkyStateButton;

public final class UserInfoEditBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout audioLayout;

  @NonNull
  public final LinearLayout audioPlayerLayout;

  @NonNull
  public final AudioPlayerButton audioPlayerView;

  @NonNull
  public final SkyStateButton audioRecordView;

  @NonNull
  public final TextView audioRemoveView;

  @NonNull
  public final SkyStateButton audioReviewFailedView;

  /**
   * This layout and its value button are two separate required lookups, so the layout must contain
   * both ids. The same holds for the house, marital status, size and special hobby pairs.
   */
  @NonNull
  public final FrameLayout carLayout;

  @NonNull
  public final SkyStateButton carValueView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final FrameLayout houseLayout;

  @NonNull
  public final SkyStateButton houseValueView;

  @NonNull
  public final LinearLayout imageContainerLayout;

  /**
   * Holds a nested CardImageItemBinding built from the view found under image_view_1, not that
   * view itself.
   */
  @NonNull
  public final CardImageItemBinding imageView1;

  /**
   * Holds the nested binding built from the view found under image_view_2.
   */
  @NonNull
  public final CardImageItemBinding imageView2;

  /**
   * Holds the nested binding built from the view found under image_view_3.
   */
  @NonNull
  public final CardImageItemBinding imageView3;

  @NonNull
  public final FrameLayout maritalStatusLayout;

  @NonNull
  public final SkyStateButton maritalStatusValueView;

  @NonNull
  public final AppStyleButton saveView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout sizeLayout;

  @NonNull
  public final SkyStateButton sizeValueView;

  @NonNull
  public final FrameLayout specialHobbyLayout;

  @NonNull
  public final SkyStateButton specialHobbyValueView;

  @NonNull
  public final SkyButton titleView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The parameter order matches both the argument list in bind and the lookup order. Many
   * parameters share a type, so reordering them compiles but stores the views in the wrong fields.
   */
  private UserInfoEditBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout audioLayout,
      @NonNull LinearLayout audioPlayerLayout, @NonNull AudioPlayerButton audioPlayerView,
      @NonNull SkyStateButton audioRecordView, @NonNull TextView audioRemoveView,
      @NonNull SkyStateButton audioReviewFailedView, @NonNull FrameLayout carLayout,
      @NonNull SkyStateButton carValueView, @NonNull EmptyView emptyView,
      @NonNull FrameLayout houseLayout, @NonNull SkyStateButton houseValueView,
      @NonNull LinearLayout imageContainerLayout, @NonNull CardImageItemBinding imageView1,
      @NonNull CardImageItemBinding imageView2, @NonNull CardImageItemBinding imageView3,
      @NonNull FrameLayout maritalStatusLayout, @NonNull SkyStateButton maritalStatusValueView,
      @NonNull AppStyleButton saveView, @NonNull NestedScrollView scrollView,
      @NonNull FrameLayout sizeLayout, @NonNull SkyStateButton sizeValueView,
      @NonNull FrameLayout specialHobbyLayout, @NonNull SkyStateButton specialHobbyValueView,
      @NonNull SkyButton titleView, @NonNull MaterialToolbar toolbar) {
    this.rootLayout = rootView;
    this.audioLayout = audioLayout;
    this.audioPlayerLayout = audioPlayerLayout;
    this.audioPlayerView = audioPlayerView;
    this.audioRecordView = audioRecordView;
    this.audioRemoveView = audioRemoveView;
    this.audioReviewFailedView = audioReviewFailedView;
    this.carLayout = carLayout;
    this.carValueView = carValueView;
    this.emptyView = emptyView;
    this.houseLayout = houseLayout;
    this.houseValueView = houseValueView;
    this.imageContainerLayout = imageContainerLayout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.maritalStatusLayout = maritalStatusLayout;
    this.maritalStatusValueView = maritalStatusValueView;
    this.saveView = saveView;
    this.scrollView = scrollView;
    this.sizeLayout = sizeLayout;
    this.sizeValueView = sizeValueView;
    this.specialHobbyLayout = specialHobbyLayout;
    this.specialHobbyValueView = specialHobbyValueView;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static UserInfoEditBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below. Because id is
    // set before each lookup, it still holds the id that was not found when the break happens.
    missingId: {
      id = R.id.audio_layout;
      FrameLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.audio_player_layout;
      LinearLayout audioPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerLayout == null) {
        break missingId;
      }

      id = R.id.audio_player_view;
      // The variable's type decides the cast that findChildViewById's generic result gets at this
      // assignment. A view of another class under audio_player_view throws ClassCastException
      // instead of being reported as missing.
      AudioPlayerButton audioPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerView == null) {
        break missingId;
      }

      id = R.id.audio_record_view;
      SkyStateButton audioRecordView = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordView == null) {
        break missingId;
      }

      id = R.id.audio_remove_view;
      TextView audioRemoveView = ViewBindings.findChildViewById(rootView, id);
      if (audioRemoveView == null) {
        break missingId;
      }

      id = R.id.audio_review_failed_view;
      SkyStateButton audioReviewFailedView = ViewBindings.findChildViewById(rootView, id);
      if (audioReviewFailedView == null) {
        break missingId;
      }

      id = R.id.car_layout;
      FrameLayout carLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLayout == null) {
        break missingId;
      }

      id = R.id.car_value_view;
      SkyStateButton carValueView = ViewBindings.findChildViewById(rootView, id);
      if (carValueView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.house_layout;
      FrameLayout houseLayout = ViewBindings.findChildViewById(rootView, id);
      if (houseLayout == null) {
        break missingId;
      }

      id = R.id.house_value_view;
      SkyStateButton houseValueView = ViewBindings.findChildViewById(rootView, id);
      if (houseValueView == null) {
        break missingId;
      }

      id = R.id.image_container_layout;
      LinearLayout imageContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageContainerLayout == null) {
        break missingId;
      }

      // The included layout is looked up as a plain View and checked for null here. An absent
      // include is therefore reported by this method under image_view_1, before
      // CardImageItemBinding.bind sees it.
      id = R.id.image_view_1;
      View imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }
      // This nested bind runs before image_view_2 and the later ids are looked up. Whatever it
      // does with the included view happens while the rest of this method's checks are still
      // pending.
      CardImageItemBinding binding_imageView1 = CardImageItemBinding.bind(imageView1);

      id = R.id.image_view_2;
      View imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }
      // The second slot is found and wrapped in the same way as the first, still in alphabetical
      // order.
      CardImageItemBinding binding_imageView2 = CardImageItemBinding.bind(imageView2);

      id = R.id.image_view_3;
      View imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }
      // This is the last nested binding. After it, only plain view lookups remain.
      CardImageItemBinding binding_imageView3 = CardImageItemBinding.bind(imageView3);

      id = R.id.marital_status_layout;
      FrameLayout maritalStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (maritalStatusLayout == null) {
        break missingId;
      }

      id = R.id.marital_status_value_view;
      SkyStateButton maritalStatusValueView = ViewBindings.findChildViewById(rootView, id);
      if (maritalStatusValueView == null) {
        break missingId;
      }

      id = R.id.save_view;
      AppStyleButton saveView = ViewBindings.findChildViewById(rootView, id);
      if (saveView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.size_layout;
      FrameLayout sizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sizeLayout == null) {
        break missingId;
      }

      id = R.id.size_value_view;
      SkyStateButton sizeValueView = ViewBindings.findChildViewById(rootView, id);
      if (sizeValueView == null) {
        break missingId;
      }

      id = R.id.special_hobby_layout;
      FrameLayout specialHobbyLayout = ViewBindings.findChildViewById(rootView, id);
      if (specialHobbyLayout == null) {
        break missingId;
      }

      id = R.id.special_hobby_value_view;
      SkyStateButton specialHobbyValueView = ViewBindings.findChildViewById(rootView, id);
      if (specialHobbyValueView == null) {
        break missingId;
      }

      id = R.id.title_view;
      SkyButton titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This line is reached only after all twenty-five lookups succeed. The three image slots are
      // passed as their nested bindings, not as views. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new UserInfoEditBinding((FrameLayout) rootView, audioLayout, audioPlayerLayout,
          audioPlayerView, audioRecordView, audioRemoveView, audioReviewFailedView, carLayout,
          carValueView, emptyView, houseLayout, houseValueView, imageContainerLayout,
          binding_imageView1, binding_imageView2, binding_imageView3, maritalStatusLayout,
          maritalStatusValueView, saveView, scrollView, sizeLayout, sizeValueView,
          specialHobbyLayout, specialHobbyValueView, titleView, toolbar);
    }
    // For example, if image_view_2 is missing, the first slot has already been wrapped but is
    // discarded, since the throw leaves it unused. id holds R.id.image_view_2, so the message
    // names package:id/image_view_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
