/*
 * Binds a live-room games panel whose root is a LinearLayout to twenty-two typed child references.
 * These cover admin, decoration, music, PK, share and seat entries, a rich-man game card and two
 * horizontal scroll rows. Only the static bind method creates an instance: it looks up every child
 * by id in one fixed sequence and stops at the first one that is absent. A missing child ends in a
 * NullPointerException carrying that child's resource name, so callers get either a binding with
 * every field set or no binding at all. bind works on a view tree the caller has already inflated.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateImageView;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class LiveRoomGamesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout adminLayout;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final LinearLayout decorationLayout;

  @NonNull
  public final ImageView gameRichManCloseView;

  @NonNull
  public final SimpleDraweeView gameRichManImageView;

  @NonNull
  public final LinearLayout gameRichManLayout;

  @NonNull
  public final AppCompatTextView gameRichManTitleView;

  @NonNull
  public final LinearLayout hatFightLayout;

  @NonNull
  public final LinearLayout hotGamesContainer;

  @NonNull
  public final HorizontalScrollView hotGamesScrollLayout;

  @NonNull
  public final TextView hotGamesTitleView;

  @NonNull
  public final SkyStateImageView liveTypeImageView;

  @NonNull
  public final LinearLayout liveTypeLayout;

  @NonNull
  public final AppCompatTextView liveTypeTextView;

  @NonNull
  public final LinearLayout musicLayout;

  @NonNull
  public final CardFrameLayout pkBgLayout;

  @NonNull
  public final LinearLayout pkLayout;

  @NonNull
  public final HorizontalScrollView roomPlayScrollLayout;

  @NonNull
  public final LinearLayout seatAlvoVanLayout;

  @NonNull
  public final SkyStateImageView seatAlvoVanView;

  @NonNull
  public final LinearLayout seatValueLayout;

  @NonNull
  public final LinearLayout shareLayout;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   * Twelve parameters, root included, are LinearLayout, and the two HorizontalScrollView, two
   * SkyStateImageView and two AppCompatTextView parameters also share types. A reordered argument
   * list would therefore still compile while binding fields to the wrong views, so keep the order
   * matched to the call in bind.
   */
  private LiveRoomGamesBinding(@NonNull LinearLayout root, @NonNull LinearLayout adminLayout,
      @NonNull AppCompatImageView closeView, @NonNull LinearLayout decorationLayout,
      @NonNull ImageView gameRichManCloseView, @NonNull SimpleDraweeView gameRichManImageView,
      @NonNull LinearLayout gameRichManLayout, @NonNull AppCompatTextView gameRichManTitleView,
      @NonNull LinearLayout hatFightLayout, @NonNull LinearLayout hotGamesContainer,
      @NonNull HorizontalScrollView hotGamesScrollLayout, @NonNull TextView hotGamesTitleView,
      @NonNull SkyStateImageView liveTypeImageView, @NonNull LinearLayout liveTypeLayout,
      @NonNull AppCompatTextView liveTypeTextView, @NonNull LinearLayout musicLayout,
      @NonNull CardFrameLayout pkBgLayout, @NonNull LinearLayout pkLayout,
      @NonNull HorizontalScrollView roomPlayScrollLayout, @NonNull LinearLayout seatAlvoVanLayout,
      @NonNull SkyStateImageView seatAlvoVanView, @NonNull LinearLayout seatValueLayout,
      @NonNull LinearLayout shareLayout) {
    // Every field is final and set only here, so a binding's references never change after bind
    // returns.
    this.root = root;
    this.adminLayout = adminLayout;
    this.closeView = closeView;
    this.decorationLayout = decorationLayout;
    this.gameRichManCloseView = gameRichManCloseView;
    this.gameRichManImageView = gameRichManImageView;
    this.gameRichManLayout = gameRichManLayout;
    this.gameRichManTitleView = gameRichManTitleView;
    this.hatFightLayout = hatFightLayout;
    this.hotGamesContainer = hotGamesContainer;
    this.hotGamesScrollLayout = hotGamesScrollLayout;
    this.hotGamesTitleView = hotGamesTitleView;
    this.liveTypeImageView = liveTypeImageView;
    this.liveTypeLayout = liveTypeLayout;
    this.liveTypeTextView = liveTypeTextView;
    this.musicLayout = musicLayout;
    this.pkBgLayout = pkBgLayout;
    this.pkLayout = pkLayout;
    this.roomPlayScrollLayout = roomPlayScrollLayout;
    this.seatAlvoVanLayout = seatAlvoVanLayout;
    this.seatAlvoVanView = seatAlvoVanView;
    this.seatValueLayout = seatValueLayout;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveRoomGamesBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so a break leaves the id of the failed lookup in scope for
    // the message below.
    int id;
    missingId: {
      // Each of the twenty-two steps sets id before searching, so the reported id is the first
      // missing one in this sequence. For example, with close_view and share_layout both gone, the
      // break at close_view reports close_view, and the twenty later lookups never run.
      id = R.id.admin_layout;
      LinearLayout adminLayout = ViewBindings.findChildViewById(rootView, id);
      if (adminLayout == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.decoration_layout;
      LinearLayout decorationLayout = ViewBindings.findChildViewById(rootView, id);
      if (decorationLayout == null) {
        break missingId;
      }

      // Like every other step, these four game_rich_man lookups search the tree under rootView,
      // not under game_rich_man_layout. They therefore depend neither on where that layout sits
      // nor on any earlier result.
      id = R.id.game_rich_man_close_view;
      ImageView gameRichManCloseView = ViewBindings.findChildViewById(rootView, id);
      if (gameRichManCloseView == null) {
        break missingId;
      }

      id = R.id.game_rich_man_image_view;
      SimpleDraweeView gameRichManImageView = ViewBindings.findChildViewById(rootView, id);
      if (gameRichManImageView == null) {
        break missingId;
      }

      id = R.id.game_rich_man_layout;
      LinearLayout gameRichManLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameRichManLayout == null) {
        break missingId;
      }

      id = R.id.game_rich_man_title_view;
      AppCompatTextView gameRichManTitleView = ViewBindings.findChildViewById(rootView, id);
      if (gameRichManTitleView == null) {
        break missingId;
      }

      id = R.id.hat_fight_layout;
      LinearLayout hatFightLayout = ViewBindings.findChildViewById(rootView, id);
      if (hatFightLayout == null) {
        break missingId;
      }

      // The three hot_games views are required like all the others. A layout variant without the
      // hot-games row would make bind throw at hot_games_container.
      id = R.id.hot_games_container;
      LinearLayout hotGamesContainer = ViewBindings.findChildViewById(rootView, id);
      if (hotGamesContainer == null) {
        break missingId;
      }

      id = R.id.hot_games_scroll_layout;
      HorizontalScrollView hotGamesScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotGamesScrollLayout == null) {
        break missingId;
      }

      id = R.id.hot_games_title_view;
      TextView hotGamesTitleView = ViewBindings.findChildViewById(rootView, id);
      if (hotGamesTitleView == null) {
        break missingId;
      }

      id = R.id.live_type_image_view;
      SkyStateImageView liveTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (liveTypeImageView == null) {
        break missingId;
      }

      id = R.id.live_type_layout;
      LinearLayout liveTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveTypeLayout == null) {
        break missingId;
      }

      id = R.id.live_type_text_view;
      AppCompatTextView liveTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (liveTypeTextView == null) {
        break missingId;
      }

      id = R.id.music_layout;
      LinearLayout musicLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicLayout == null) {
        break missingId;
      }

      id = R.id.pk_bg_layout;
      CardFrameLayout pkBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkBgLayout == null) {
        break missingId;
      }

      id = R.id.pk_layout;
      LinearLayout pkLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkLayout == null) {
        break missingId;
      }

      id = R.id.room_play_scroll_layout;
      HorizontalScrollView roomPlayScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomPlayScrollLayout == null) {
        break missingId;
      }

      // The seat_honor_guest ids are stored in the seatAlvoVan fields. The exception reports the
      // id's resource name rather than the field name, so a failure here shows
      // seat_honor_guest_layout or seat_honor_guest_view.
      id = R.id.seat_honor_guest_layout;
      LinearLayout seatAlvoVanLayout = ViewBindings.findChildViewById(rootView, id);
      if (seatAlvoVanLayout == null) {
        break missingId;
      }

      id = R.id.seat_honor_guest_view;
      SkyStateImageView seatAlvoVanView = ViewBindings.findChildViewById(rootView, id);
      if (seatAlvoVanView == null) {
        break missingId;
      }

      id = R.id.seat_value_layout;
      LinearLayout seatValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (seatValueLayout == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all twenty-two lookups succeed, so a root of
      // another type raises a ClassCastException rather than the missing-view message.
      return new LiveRoomGamesBinding((LinearLayout) rootView, adminLayout, closeView,
          decorationLayout, gameRichManCloseView, gameRichManImageView, gameRichManLayout,
          gameRichManTitleView, hatFightLayout, hotGamesContainer, hotGamesScrollLayout,
          hotGamesTitleView, liveTypeImageView, liveTypeLayout, liveTypeTextView, musicLayout,
          pkBgLayout, pkLayout, roomPlayScrollLayout, seatAlvoVanLayout, seatAlvoVanView,
          seatValueLayout, shareLayout);
    }
    // Reached only by a break; getResourceName turns the numeric id left in id into its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
