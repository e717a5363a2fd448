/*
 * Binds the large image transition layout, a FrameLayout root holding a background view, a large
 * drawee image view and a transition layout. Only bind is provided and it takes an already
 * inflated view. It resolves the three ids in order and throws, naming the first one that is
 * absent.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.widget.largedraweeview.LargeDraweeView;
import li.etc.widget.largedraweeview.TransitionLayout;

public final class LargeImageTransitionBinding implements ViewBinding {

	@NonNull
	public final FrameLayout root;

	/**
	 * Typed as plain View, so only base View methods are available on it without a cast.
	 */
	@NonNull
	public final View backgroundView;

	@NonNull
	public final LargeDraweeView imageView;

	@NonNull
	public final TransitionLayout transitionLayout;

	private LargeImageTransitionBinding(@NonNull FrameLayout root, @NonNull View backgroundView,
			@NonNull LargeDraweeView imageView, @NonNull TransitionLayout transitionLayout) {
		this.root = root;
		this.backgroundView = backgroundView;
		this.imageView = imageView;
		this.transitionLayout = transitionLayout;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return root;
	}

	@NonNull
	public static LargeImageTransitionBinding bind(@NonNull View rootView) {
		int id;
		// The first missing child breaks out with its id for the error below.
		missingId: {
			id = R.id.background_view;
			View backgroundView = ViewBindings.findChildViewById(rootView, id);
			if (backgroundView == null) {
				break missingId;
			}

			id = R.id.image_view;
			LargeDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = R.id.transition_Layout;
			TransitionLayout transitionLayout = ViewBindings.findChildViewById(rootView, id);
			if (transitionLayout == null) {
				break missingId;
			}

			// Reached only when all three children exist. The root must also be a FrameLayout, or
			// this cast throws ClassCastException.
			return new LargeImageTransitionBinding((FrameLayout) rootView, backgroundView, imageView, transitionLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
