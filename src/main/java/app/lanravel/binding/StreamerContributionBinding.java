/*
 * Binds a contribution view that is already inflated. bind finds two avatar images and three text
 * views under a ConstraintLayout root and returns them in an immutable binding. A missing child
 * stops the search and raises an exception naming that child's resource. There is no inflate
 * method, so the layout must be inflated elsewhere.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class StreamerContributionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contributeTextView;

  @NonNull
  public final SimpleDraweeView contributionAvatarView;

  @NonNull
  public final SimpleDraweeView streamerAvatarView;

  @NonNull
  public final TextView streamerTextView;

  @NonNull
  public final TextView titleView;

  /**
   * The two SimpleDraweeViews and the three TextViews share types, so the argument order must
   * match bind's call. A swapped pair would compile and silently bind the wrong views.
   */
  private StreamerContributionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contributeTextView, @NonNull SimpleDraweeView contributionAvatarView,
      @NonNull SimpleDraweeView streamerAvatarView, @NonNull TextView streamerTextView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contributeTextView = contributeTextView;
    this.contributionAvatarView = contributionAvatarView;
    this.streamerAvatarView = streamerAvatarView;
    this.streamerTextView = streamerTextView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerContributionBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Lookups go in field order. If streamer_avatar_view is missing, id holds
    // streamer_avatar_view's id at the break, and streamer_text_view and title_view are never
    // searched.
    missingId: {
      id = R.id.contribute_text_view;
      TextView contributeTextView = ViewBindings.findChildViewById(rootView, id);
      if (contributeTextView == null) {
        break missingId;
      }

      id = R.id.contribution_avatar_view;
      SimpleDraweeView contributionAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (contributionAvatarView == null) {
        break missingId;
      }

      id = R.id.streamer_avatar_view;
      SimpleDraweeView streamerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (streamerAvatarView == null) {
        break missingId;
      }

      id = R.id.streamer_text_view;
      TextView streamerTextView = ViewBindings.findChildViewById(rootView, id);
      if (streamerTextView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // All five children exist here. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new StreamerContributionBinding((ConstraintLayout) rootView, contributeTextView,
          contributionAvatarView, streamerAvatarView, streamerTextView, titleView);
    }
    // Only the first missing child is named, because the search stopped at it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
