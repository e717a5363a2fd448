/*
 * Binds the QA detail layout under a ConstraintLayout root: an avatar and a name button each for
 * the answer and make entries, a title, a tacit image with a title and a subtitle, and the
 * to_me_view and to_user_view buttons. Only bind is offered, so the layout is inflated elsewhere
 * and its root is passed in. bind checks ten ids in a fixed order and throws at the first missing
 * one with its resource name. A returned binding therefore has all ten children present.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class QaDetailBinding implements ViewBinding {

	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final SimpleDraweeView answerAvatarView;

	/**
	 * The name views are typed as SkyStateButton rather than TextView, and their lookups in bind
	 * must use the same type.
	 */
	@NonNull
	public final SkyStateButton answerNameView;

	@NonNull
	public final SimpleDraweeView makeAvatarView;

	@NonNull
	public final SkyStateButton makeNameView;

	@NonNull
	public final TextView qaTitle;

	@NonNull
	public final ImageView tacitImageView;

	@NonNull
	public final TextView tacitValueSubtitle;

	@NonNull
	public final TextView tacitValueTitle;

	@NonNull
	public final SkyStateButton toMeView;

	@NonNull
	public final SkyStateButton toUserView;

	private QaDetailBinding(@NonNull ConstraintLayout root, @NonNull SimpleDraweeView answerAvatarView,
			@NonNull SkyStateButton answerNameView, @NonNull SimpleDraweeView makeAvatarView,
			@NonNull SkyStateButton makeNameView, @NonNull TextView qaTitle, @NonNull ImageView tacitImageView,
			@NonNull TextView tacitValueSubtitle, @NonNull TextView tacitValueTitle, @NonNull SkyStateButton toMeView,
			@NonNull SkyStateButton toUserView) {
		this.root = root;
		this.answerAvatarView = answerAvatarView;
		this.answerNameView = answerNameView;
		this.makeAvatarView = makeAvatarView;
		this.makeNameView = makeNameView;
		this.qaTitle = qaTitle;
		this.tacitImageView = tacitImageView;
		this.tacitValueSubtitle = tacitValueSubtitle;
		this.tacitValueTitle = tacitValueTitle;
		this.toMeView = toMeView;
		this.toUserView = toUserView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static QaDetailBinding bind(@NonNull View rootView) {
		int id;
		// The first missing child breaks out with its id for the error below.
		missingId: {
			id = R.id.answer_avatar_view;
			SimpleDraweeView answerAvatarView = ViewBindings.findChildViewById(rootView, id);
			if (answerAvatarView == null) {
				break missingId;
			}

			id = R.id.answer_name_view;
			SkyStateButton answerNameView = ViewBindings.findChildViewById(rootView, id);
			if (answerNameView == null) {
				break missingId;
			}

			id = R.id.make_avatar_view;
			SimpleDraweeView makeAvatarView = ViewBindings.findChildViewById(rootView, id);
			if (makeAvatarView == null) {
				break missingId;
			}

			id = R.id.make_name_view;
			SkyStateButton makeNameView = ViewBindings.findChildViewById(rootView, id);
			if (makeNameView == null) {
				break missingId;
			}

			id = R.id.qa_title;
			TextView qaTitle = ViewBindings.findChildViewById(rootView, id);
			if (qaTitle == null) {
				break missingId;
			}

			id = R.id.tacit_image_view;
			ImageView tacitImageView = ViewBindings.findChildViewById(rootView, id);
			if (tacitImageView == null) {
				break missingId;
			}

			id = R.id.tacit_value_subtitle;
			TextView tacitValueSubtitle = ViewBindings.findChildViewById(rootView, id);
			if (tacitValueSubtitle == null) {
				break missingId;
			}

			id = R.id.tacit_value_title;
			TextView tacitValueTitle = ViewBindings.findChildViewById(rootView, id);
			if (tacitValueTitle == null) {
				break missingId;
			}

			id = R.id.to_me_view;
			SkyStateButton toMeView = ViewBindings.findChildViewById(rootView, id);
			if (toMeView == null) {
				break missingId;
			}

			id = R.id.to_user_view;
			SkyStateButton toUserView = ViewBindings.findChildViewById(rootView, id);
			if (toUserView == null) {
				break missingId;
			}

			// The root cast runs last. A root other than ConstraintLayout fails with
			// ClassCastException, not the missing-view message.
			return new QaDetailBinding((ConstraintLayout) rootView, answerAvatarView, answerNameView, makeAvatarView,
					makeNameView, qaTitle, tacitImageView, tacitValueSubtitle, tacitValueTitle, toMeView, toUserView);
		}
		// Maps the int id back to its name so the message identifies which of the ten views is
		// absent.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
