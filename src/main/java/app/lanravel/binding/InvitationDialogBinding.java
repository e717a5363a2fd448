/*
 * Gives typed access to the invitation dialog's views under a ConstraintLayout root: a top frame,
 * a title, a close icon, a state label, a card holding an invitation switch, a card holding a time
 * button, and an action button. Only bind is offered, so the caller inflates the dialog layout
 * elsewhere and hands in the resulting root view. bind checks nine ids one after another and
 * throws on the first missing one, naming it, so no partially filled binding is returned. The
 * fields are final and set once in the private constructor, which ties each binding to the one
 * view tree it was made from.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.materialswitch.MaterialSwitch;

import li.etc.skywidget.button.SkyStateThemeButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class InvitationDialogBinding implements ViewBinding {

	/**
	 * Returned by getRoot with its ConstraintLayout type, so callers can use it as the dialog
	 * content without a cast.
	 */
	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final AppStyleButton actionView;

	@NonNull
	public final AppCompatImageView closeView;

	/**
	 * invitationLayout and timeLayout share the CardFrameLayout type but come from different ids,
	 * invitation_layout and time_layout. Their lookups in bind must keep those ids paired with
	 * these names.
	 */
	@NonNull
	public final CardFrameLayout invitationLayout;

	@NonNull
	public final MaterialSwitch invitationSwitchView;

	@NonNull
	public final TextView stateView;

	@NonNull
	public final CardFrameLayout timeLayout;

	@NonNull
	public final SkyStateThemeButton timeView;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final FrameLayout topLayout;

	private InvitationDialogBinding(@NonNull ConstraintLayout root, @NonNull AppStyleButton actionView,
			@NonNull AppCompatImageView closeView, @NonNull CardFrameLayout invitationLayout,
			@NonNull MaterialSwitch invitationSwitchView, @NonNull TextView stateView,
			@NonNull CardFrameLayout timeLayout, @NonNull SkyStateThemeButton timeView, @NonNull TextView titleView,
			@NonNull FrameLayout topLayout) {
		this.root = root;
		this.actionView = actionView;
		this.closeView = closeView;
		this.invitationLayout = invitationLayout;
		this.invitationSwitchView = invitationSwitchView;
		this.stateView = stateView;
		this.timeLayout = timeLayout;
		this.timeView = timeView;
		this.titleView = titleView;
		this.topLayout = topLayout;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static InvitationDialogBinding bind(@NonNull View rootView) {
		int id;
		// The first missing child breaks out with its id for the error below.
		missingId: {
			id = R.id.action_view;
			AppStyleButton actionView = ViewBindings.findChildViewById(rootView, id);
			if (actionView == null) {
				break missingId;
			}

			id = R.id.close_view;
			AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
			if (closeView == null) {
				break missingId;
			}

			id = R.id.invitation_layout;
			CardFrameLayout invitationLayout = ViewBindings.findChildViewById(rootView, id);
			if (invitationLayout == null) {
				break missingId;
			}

			id = R.id.invitation_switch_view;
			MaterialSwitch invitationSwitchView = ViewBindings.findChildViewById(rootView, id);
			if (invitationSwitchView == null) {
				break missingId;
			}

			id = R.id.state_view;
			TextView stateView = ViewBindings.findChildViewById(rootView, id);
			if (stateView == null) {
				break missingId;
			}

			id = R.id.time_layout;
			CardFrameLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
			if (timeLayout == null) {
				break missingId;
			}

			id = R.id.time_view;
			SkyStateThemeButton timeView = ViewBindings.findChildViewById(rootView, id);
			if (timeView == null) {
				break missingId;
			}

			id = R.id.title_view;
			TextView titleView = ViewBindings.findChildViewById(rootView, id);
			if (titleView == null) {
				break missingId;
			}

			id = R.id.top_layout;
			FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
			if (topLayout == null) {
				break missingId;
			}

			// The root is cast only after every child is found. A root that is not a
			// ConstraintLayout therefore fails here with ClassCastException instead of the
			// missing-view error.
			return new InvitationDialogBinding((ConstraintLayout) rootView, actionView, closeView, invitationLayout,
					invitationSwitchView, stateView, timeLayout, timeView, titleView, topLayout);
		}
		// getResourceName gives the package:type/entry form of the id, which becomes the tail of
		// the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
