/*
 * Holds typed references to the views of the guard entrance widget: a PAG animation view, streamer
 * and user avatars, and streamer and user name labels. inflate adds the layout's views straight
 * into a caller-supplied parent and then binds that same parent, so the root is the parent
 * container rather than a separately inflated view. bind resolves each child by id in a fixed
 * order and throws at the first id it cannot find, so an instance is only ever built with every
 * field set.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.pag.SkyPagView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class GuardEntranceBinding implements ViewBinding {

	@NonNull
	public final View root;

	@NonNull
	public final SkyPagView guardPagView;

	@NonNull
	public final SimpleDraweeView guardStreamerAvatarView;

	@NonNull
	public final SimpleDraweeView guardUserAvatarView;

	@NonNull
	public final TextView streamerNameView;

	@NonNull
	public final TextView userNameView;

	private GuardEntranceBinding(@NonNull View root, @NonNull SkyPagView guardPagView,
			@NonNull SimpleDraweeView guardStreamerAvatarView, @NonNull SimpleDraweeView guardUserAvatarView,
			@NonNull TextView streamerNameView, @NonNull TextView userNameView) {
		this.root = root;
		this.guardPagView = guardPagView;
		this.guardStreamerAvatarView = guardStreamerAvatarView;
		this.guardUserAvatarView = guardUserAvatarView;
		this.streamerNameView = streamerNameView;
		this.userNameView = userNameView;
	}

	@Override
	@NonNull
	public View getRoot() {
		return root;
	}

	@NonNull
	public static GuardEntranceBinding bind(@NonNull View rootView) {
		int id;
		// The first missing child breaks out with its id for the error below.
		missingId: {
			id = R.id.guard_pag_view;
			SkyPagView guardPagView = ViewBindings.findChildViewById(rootView, id);
			if (guardPagView == null) {
				break missingId;
			}

			id = R.id.guard_streamer_avatar_view;
			SimpleDraweeView guardStreamerAvatarView = ViewBindings.findChildViewById(rootView, id);
			if (guardStreamerAvatarView == null) {
				break missingId;
			}

			id = R.id.guard_user_avatar_view;
			SimpleDraweeView guardUserAvatarView = ViewBindings.findChildViewById(rootView, id);
			if (guardUserAvatarView == null) {
				break missingId;
			}

			id = R.id.streamer_name_view;
			TextView streamerNameView = ViewBindings.findChildViewById(rootView, id);
			if (streamerNameView == null) {
				break missingId;
			}

			id = R.id.user_name_view;
			TextView userNameView = ViewBindings.findChildViewById(rootView, id);
			if (userNameView == null) {
				break missingId;
			}

			return new GuardEntranceBinding(rootView, guardPagView, guardStreamerAvatarView, guardUserAvatarView,
					streamerNameView, userNameView);
		}
		// Turns the numeric id back into its resource name so the exception text names the missing
		// view. For example, a layout without the user name view reports the name for
		// user_name_view.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static GuardEntranceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// parent is required because the two-argument inflate attaches the layout's children to
		// it, and bind then searches that same parent.
		if (parent == null) {
			throw new NullPointerException("parent");
		}
		inflater.inflate(R.layout.widget_live_guard_entrance, parent);
		return bind(parent);
	}

}
