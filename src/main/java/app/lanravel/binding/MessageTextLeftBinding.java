/*
 * Binds a left-side text message item, a LinearLayout root with a message text view and a time
 * view. inflate builds the item and optionally attaches it to a parent, and bind looks up
 * text_view and then time_view, throwing on the first one absent.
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

public final class MessageTextLeftBinding implements ViewBinding {

	@NonNull
	public final LinearLayout root;

	@NonNull
	public final TextView textView;

	@NonNull
	public final TextView timeView;

	private MessageTextLeftBinding(@NonNull LinearLayout root, @NonNull TextView textView, @NonNull TextView timeView) {
		this.root = root;
		this.textView = textView;
		this.timeView = timeView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static MessageTextLeftBinding bind(@NonNull View rootView) {
		int id;
		// The first missing child breaks out with its id for the error below.
		missingId: {
			// If both views are missing, text_view is the one reported because it is checked
			// first.
			id = R.id.text_view;
			TextView textView = ViewBindings.findChildViewById(rootView, id);
			if (textView == null) {
				break missingId;
			}

			id = R.id.time_view;
			TextView timeView = ViewBindings.findChildViewById(rootView, id);
			if (timeView == null) {
				break missingId;
			}

			return new MessageTextLeftBinding((LinearLayout) rootView, textView, timeView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static MessageTextLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// parent supplies layout params only. Adding to it happens below, and only on request.
		View root = inflater.inflate(R.layout.item_message_detail_text_left, parent, false);
		// parent must be non-null whenever attachToParent is true.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

}
