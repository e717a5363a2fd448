/*
 * Binds one leaderboard row: a LinearLayout root with an avatar and an avatar widget, a name, a
 * rank number label and a rank view, a score button and a span text view. inflate creates the row
 * against an optional parent, attaches it only when asked, and passes the new view to bind. bind
 * resolves the seven children in a fixed order and throws with the resource name of the first one
 * that is absent. Otherwise it casts the root and builds the binding, so every field of a returned
 * instance refers to a child found in that row.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class LeaderboardItemBinding implements ViewBinding {

	@NonNull
	public final LinearLayout root;

	@NonNull
	public final SimpleDraweeView avatarView;

	@NonNull
	public final AvatarWidgetView avatarWidgetView;

	@NonNull
	public final TextView nameView;

	@NonNull
	public final TextView rankNumberView;

	/**
	 * Plain View type, so nothing beyond View's own methods is reachable through this field
	 * without a cast.
	 */
	@NonNull
	public final View rankView;

	@NonNull
	public final SkyStateButton scoreView;

	@NonNull
	public final SimpleDraweeSpanTextView spanTextView;

	private LeaderboardItemBinding(@NonNull LinearLayout root, @NonNull SimpleDraweeView avatarView,
			@NonNull AvatarWidgetView avatarWidgetView, @NonNull TextView nameView, @NonNull TextView rankNumberView,
			@NonNull View rankView, @NonNull SkyStateButton scoreView,
			@NonNull SimpleDraweeSpanTextView spanTextView) {
		this.root = root;
		this.avatarView = avatarView;
		this.avatarWidgetView = avatarWidgetView;
		this.nameView = nameView;
		this.rankNumberView = rankNumberView;
		this.rankView = rankView;
		this.scoreView = scoreView;
		this.spanTextView = spanTextView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static LeaderboardItemBinding bind(@NonNull View rootView) {
		int id;
		// The first missing child breaks out with its id for the error below.
		missingId: {
			id = R.id.avatar_view;
			SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
			if (avatarView == null) {
				break missingId;
			}

			id = R.id.avatar_widget_view;
			AvatarWidgetView avatarWidgetView = ViewBindings.findChildViewById(rootView, id);
			if (avatarWidgetView == null) {
				break missingId;
			}

			id = R.id.name_view;
			TextView nameView = ViewBindings.findChildViewById(rootView, id);
			if (nameView == null) {
				break missingId;
			}

			id = R.id.rank_number_view;
			TextView rankNumberView = ViewBindings.findChildViewById(rootView, id);
			if (rankNumberView == null) {
				break missingId;
			}

			id = R.id.rank_view;
			View rankView = ViewBindings.findChildViewById(rootView, id);
			if (rankView == null) {
				break missingId;
			}

			id = R.id.score_view;
			SkyStateButton scoreView = ViewBindings.findChildViewById(rootView, id);
			if (scoreView == null) {
				break missingId;
			}

			id = R.id.span_text_view;
			SimpleDraweeSpanTextView spanTextView = ViewBindings.findChildViewById(rootView, id);
			if (spanTextView == null) {
				break missingId;
			}

			// The LinearLayout cast comes last, so a wrong root type surfaces as
			// ClassCastException only after all children were found.
			return new LeaderboardItemBinding((LinearLayout) rootView, avatarView, avatarWidgetView, nameView,
					rankNumberView, rankView, scoreView, spanTextView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static LeaderboardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Giving parent while passing false lets the parent's layout params apply to the row
		// without adding it yet.
		View root = inflater.inflate(R.layout.item_live_leaderboard_page, parent, false);
		// With attachToParent true, parent must not be null, since addView is called on it
		// unchecked.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
