/*
 * Binds a guard user item layout under a RelativeLayout root: a title, a description, an image
 * inside a card frame, a state button and a top guard avatar. Callers either call inflate,
 * optionally attaching the item to a parent, or pass an already inflated view to bind. bind looks
 * up the six children in declaration order and stops at the first one that is absent, throwing
 * with its resource name. Otherwise it returns a binding whose fields are all non-null.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class GuardUserItemBinding implements ViewBinding {

	@NonNull
	public final RelativeLayout root;

	@NonNull
	public final TextView descView;

	@NonNull
	public final CardFrameLayout imageLayout;

	@NonNull
	public final SimpleDraweeView imageView;

	@NonNull
	public final SkyStateButton stateView;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final SimpleDraweeView topGuardAvatarView;

	private GuardUserItemBinding(@NonNull RelativeLayout root, @NonNull TextView descView,
			@NonNull CardFrameLayout imageLayout, @NonNull SimpleDraweeView imageView,
			@NonNull SkyStateButton stateView, @NonNull TextView titleView,
			@NonNull SimpleDraweeView topGuardAvatarView) {
		this.root = root;
		this.descView = descView;
		this.imageLayout = imageLayout;
		this.imageView = imageView;
		this.stateView = stateView;
		this.titleView = titleView;
		this.topGuardAvatarView = topGuardAvatarView;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return root;
	}

	@NonNull
	public static GuardUserItemBinding bind(@NonNull View rootView) {
		int id;
		// The first missing child breaks out with its id for the error below.
		missingId: {
			id = R.id.desc_view;
			TextView descView = ViewBindings.findChildViewById(rootView, id);
			if (descView == null) {
				break missingId;
			}

			id = R.id.image_layout;
			CardFrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
			if (imageLayout == null) {
				break missingId;
			}

			id = R.id.image_view;
			SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = R.id.state_view;
			SkyStateButton stateView = ViewBindings.findChildViewById(rootView, id);
			if (stateView == null) {
				break missingId;
			}

			id = R.id.title_view;
			TextView titleView = ViewBindings.findChildViewById(rootView, id);
			if (titleView == null) {
				break missingId;
			}

			id = R.id.top_guard_avatar_view;
			SimpleDraweeView topGuardAvatarView = ViewBindings.findChildViewById(rootView, id);
			if (topGuardAvatarView == null) {
				break missingId;
			}

			// The cast requires the bound view to be a RelativeLayout. Any other root type throws
			// ClassCastException, and that only happens after all six children were found.
			return new GuardUserItemBinding((RelativeLayout) rootView, descView, imageLayout, imageView, stateView,
					titleView, topGuardAvatarView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static GuardUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passing parent with attachToParent false still lets parent supply layout params for the
		// new root. The view is only added below, when the caller asks for it.
		View root = inflater.inflate(R.layout.item_self_decoration_user_guard_page, parent, false);
		// When attachToParent is true, parent must be non-null, because addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
