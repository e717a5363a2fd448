/*
 * Binds a custom background item: a LinearLayout root with an add button, a drawee image, a
 * selection marker view and a text label. The item is either built through inflate, which can
 * attach it to a parent, or bound to an existing view. Either way, bind checks the four ids in
 * order and throws, naming the first one missing.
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

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateImageView;

public final class LiveBackgroundCustomItemBinding implements ViewBinding {

	@NonNull
	public final LinearLayout root;

	@NonNull
	public final SkyStateImageView addView;

	@NonNull
	public final SimpleDraweeView imageView;

	/**
	 * Typed as plain View, so only View methods such as visibility changes are available without a
	 * cast.
	 */
	@NonNull
	public final View selectView;

	@NonNull
	public final TextView textView;

	private LiveBackgroundCustomItemBinding(@NonNull LinearLayout root, @NonNull SkyStateImageView addView,
			@NonNull SimpleDraweeView imageView, @NonNull View selectView, @NonNull TextView textView) {
		this.root = root;
		this.addView = addView;
		this.imageView = imageView;
		this.selectView = selectView;
		this.textView = textView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static LiveBackgroundCustomItemBinding bind(@NonNull View rootView) {
		int id;
		// The first missing child breaks out with its id for the error below.
		missingId: {
			id = R.id.add_view;
			SkyStateImageView addView = ViewBindings.findChildViewById(rootView, id);
			if (addView == null) {
				break missingId;
			}

			id = R.id.image_view;
			SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = R.id.select_view;
			View selectView = ViewBindings.findChildViewById(rootView, id);
			if (selectView == null) {
				break missingId;
			}

			id = R.id.text_view;
			TextView textView = ViewBindings.findChildViewById(rootView, id);
			if (textView == null) {
				break missingId;
			}

			return new LiveBackgroundCustomItemBinding((LinearLayout) rootView, addView, imageView, selectView,
					textView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static LiveBackgroundCustomItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// parent only supplies layout params here. The item is added to it below when
		// attachToParent is true.
		View root = inflater.inflate(R.layout.item_live_background_custom, parent, false);
		// attachToParent true with a null parent throws NullPointerException at addView.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
