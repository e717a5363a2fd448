/*
 * Binds a layout with a top and a bottom banner area under a ConstraintLayout root. Each area has
 * a looping recycler view, a circle indicator and a constraint Group. Only bind is provided: it
 * checks the three bottom ids, then the three top ids, and throws naming the first absent one. A
 * returned binding therefore has both areas complete.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.looprecyclerview.LoopRecyclerView;

import me.relex.circleindicator.CircleIndicator2;

public final class TopBottomBannerBinding implements ViewBinding {

	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final LoopRecyclerView bottomBannerView;

	/**
	 * A constraint Group is found by id like any other child. Changing its visibility applies to
	 * every view it references in the layout, so the members of an area can be shown or hidden
	 * together.
	 */
	@NonNull
	public final Group bottomGroupView;

	@NonNull
	public final CircleIndicator2 bottomIndicatorView;

	@NonNull
	public final LoopRecyclerView topBannerView;

	@NonNull
	public final Group topGroupView;

	@NonNull
	public final CircleIndicator2 topIndicatorView;

	private TopBottomBannerBinding(@NonNull ConstraintLayout root, @NonNull LoopRecyclerView bottomBannerView,
			@NonNull Group bottomGroupView, @NonNull CircleIndicator2 bottomIndicatorView,
			@NonNull LoopRecyclerView topBannerView, @NonNull Group topGroupView,
			@NonNull CircleIndicator2 topIndicatorView) {
		this.root = root;
		this.bottomBannerView = bottomBannerView;
		this.bottomGroupView = bottomGroupView;
		this.bottomIndicatorView = bottomIndicatorView;
		this.topBannerView = topBannerView;
		this.topGroupView = topGroupView;
		this.topIndicatorView = topIndicatorView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static TopBottomBannerBinding bind(@NonNull View rootView) {
		int id;
		// The first missing child breaks out with its id for the error below.
		missingId: {
			id = R.id.bottom_banner_view;
			LoopRecyclerView bottomBannerView = ViewBindings.findChildViewById(rootView, id);
			if (bottomBannerView == null) {
				break missingId;
			}

			id = R.id.bottom_group_view;
			Group bottomGroupView = ViewBindings.findChildViewById(rootView, id);
			if (bottomGroupView == null) {
				break missingId;
			}

			id = R.id.bottom_indicator_view;
			CircleIndicator2 bottomIndicatorView = ViewBindings.findChildViewById(rootView, id);
			if (bottomIndicatorView == null) {
				break missingId;
			}

			id = R.id.top_banner_view;
			LoopRecyclerView topBannerView = ViewBindings.findChildViewById(rootView, id);
			if (topBannerView == null) {
				break missingId;
			}

			id = R.id.top_group_view;
			Group topGroupView = ViewBindings.findChildViewById(rootView, id);
			if (topGroupView == null) {
				break missingId;
			}

			id = R.id.top_indicator_view;
			CircleIndicator2 topIndicatorView = ViewBindings.findChildViewById(rootView, id);
			if (topIndicatorView == null) {
				break missingId;
			}

			// Reached only when all six children exist. The root must be a ConstraintLayout, or
			// this cast throws ClassCastException.
			return new TopBottomBannerBinding((ConstraintLayout) rootView, bottomBannerView, bottomGroupView,
					bottomIndicatorView, topBannerView, topGroupView, topIndicatorView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
